/*
 * Collects ad-query settings through setters, turns them into a parameter map and sends it through
 * ApiRequest with a callback that reports to an AdRequestListener. Credentials come from
 * AdConstants in test mode or from the SdkContext singleton otherwise, so SdkContext must already
 * hold an app id and key for live requests. The map is built only when load() runs, so setters
 * called before load() shape the request. Campaigns already installed are sent as exclude ids,
 * taken in order from an explicit value, the in-memory install cache or persisted records.
 */
package com.bralavo.core.ad;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bralavo.core.data.InstallRecord;
import com.bralavo.core.net.ApiCallback;
import com.bralavo.core.net.ApiRequest;
import com.bralavo.core.util.LogUtil;
import com.bralavo.core.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class AdRequest {
    public static final String TAG = AdRequest.class.getSimpleName();
    public AdRequestListener listener;
    protected ApiCallback callback;
    public Context context;
    public String placementId;
    /**
     * Set to true when load() sends a request and never cleared in this class; while it stays
     * true, every further load() only logs and returns.
     */
    public boolean loading;
    protected boolean testMode;
    protected String appId;
    protected String appSecret;
    private int pageIndex;
    private int pageSize;
    private int position;
    private int totalCount;
    private String campaignId;
    private String placement;
    private String excludeIds;
    private String category;
    private int mode;
    private int sourceType;
    private String keyword;
    private String appKey;
    private String extra;

    public AdRequest(Context context, String placementId, boolean testMode) {
        this.context = context;
        this.placementId = placementId;
        this.loading = false;
        this.testMode = testMode;
        // Test mode swaps in fixed credentials; otherwise they come from SdkContext, which reloads
        // them from preferences when its fields are empty.
        if (testMode) {
            this.appId = AdConstants.TEST_APP_ID;
            this.appSecret = AdConstants.TEST_APP_KEY;
        } else {
            this.appId = SdkContext.getInstance().getAppId();
            this.appSecret = SdkContext.getInstance().getAppKey();
        }

        // totalCount starts at AdConstants.ENABLED and has no public setter; buildParams sends it
        // only when it is positive.
        this.totalCount = AdConstants.ENABLED;
    }

    private int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private int getPageSize() {
        return this.pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    private int getTotalCount() {
        return this.totalCount;
    }

    private void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private String getCampaignId() {
        return this.campaignId;
    }

    private void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    private String getPlacement() {
        return this.placement;
    }

    public final void setPlacement(String placement) {
        this.placement = placement;
    }

    private String getExcludeIds() {
        return this.excludeIds;
    }

    private void setExcludeIds(String excludeIds) {
        this.excludeIds = excludeIds;
    }

    private String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    private int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    private int getSourceType() {
        return this.sourceType;
    }

    /**
     * Only ever sets sourceType to 1, with no way back; buildParams sends the key only once it is
     * positive.
     */
    public final void useSourceType() {
        this.sourceType = 1;
    }

    private String getKeyword() {
        return this.keyword;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String getAppKey() {
        return this.appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Builds a fresh map on every call. appId, placementId, sign, pageSize, position, mode and
     * appKey are always put, appKey even when null. pageIndex and totalCount go as strings only
     * when positive, sourceType only when positive, and the text fields only when non-empty. The
     * sign is SignUtil applied to appId followed directly by appSecret, so changing either
     * credential changes it.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(AdConstants.KEY_APP_ID, this.appId);
        map.put(AdConstants.KEY_PLACEMENT_ID, this.placementId);
        map.put(AdConstants.KEY_SIGN, SignUtil.sign(this.appId + this.appSecret));
        if (this.pageIndex > 0) {
            map.put(AdConstants.KEY_PAGE_INDEX, String.valueOf(this.pageIndex));
        }

        map.put(AdConstants.KEY_PAGE_SIZE, this.pageSize);
        map.put(AdConstants.KEY_POSITION, this.position);
        if (this.totalCount > 0) {
            map.put(AdConstants.KEY_TOTAL_COUNT, String.valueOf(this.totalCount));
        }

        if (!TextUtils.isEmpty(this.campaignId)) {
            map.put(AdConstants.KEY_CAMPAIGN_ID, this.campaignId);
        }

        if (!TextUtils.isEmpty(this.placement)) {
            map.put(AdConstants.KEY_PLACEMENT, this.placement);
        }

        if (!TextUtils.isEmpty(this.category)) {
            map.put(AdConstants.KEY_CATEGORY, this.category);
        }

        map.put(AdConstants.KEY_MODE, this.mode);
        if (this.sourceType > 0) {
            map.put(AdConstants.KEY_SOURCE_TYPE, this.sourceType);
        }

        if (!TextUtils.isEmpty(this.keyword)) {
            map.put(AdConstants.KEY_KEYWORD, this.keyword);
        }

        map.put(AdConstants.KEY_APP_KEY, this.appKey);
        if (!TextUtils.isEmpty(this.extra)) {
            map.put(AdConstants.KEY_EXTRA, this.extra);
        }

        // An explicit excludeIds string wins. Otherwise campaign ids from SdkContext's in-memory
        // records are sent as a JSON array: records with ids "12", "12" and "x" give "[12]",
        // because duplicates are skipped and non-numeric ids are dropped.
        if (!TextUtils.isEmpty(this.excludeIds)) {
            map.put(AdConstants.KEY_EXCLUDE_IDS, this.excludeIds);
        } else {
            JSONArray installedArray = new JSONArray();
            List<Long> installedIds = SdkContext.getInstalledIds();
            if (installedIds != null && installedIds.size() > 0) {
                for (Long id : installedIds) {
                    installedArray.put(id.longValue());
                }
            }

            if (installedArray.length() > 0) {
                map.put(AdConstants.KEY_EXCLUDE_IDS, installedArray.toString());
            } else {
                // fall back to the installed records persisted for this app id
                String installedJson = AppInstallStore.getInstance(SdkContext.getInstance().getContext()).readInstalledJson(SdkContext.getInstance().getAppId());
                // The lookup is keyed by SdkContext's configured app id, not this request's appId,
                // so in test mode it still reads the live app's records. An empty entry, or one
                // with no numeric ids, leaves the exclude key out entirely.
                if (!TextUtils.isEmpty(installedJson)) {
                    JSONArray idArray = new JSONArray();
                    List<Long> storedIds = toIdList(AppInstallStore.parseRecords(installedJson));
                    if (storedIds != null && storedIds.size() > 0) {
                        for (Long id : storedIds) {
                            idArray.put(id.longValue());
                        }
                    }

                    if (idArray.length() > 0) {
                        map.put(AdConstants.KEY_EXCLUDE_IDS, idArray.toString());
                    }
                }
            }
        }

        return map;
    }

    /**
     * Applies the same conversion as SdkContext.getInstalledIds to a given set. Returns null for a
     * null or empty set or on any throwable; otherwise returns the distinct numeric campaign ids
     * in iteration order. Each id that fails Long.parseLong is printed and skipped, so a set with
     * no numeric ids yields an empty list, which the caller treats like null.
     */
    private static List<Long> toIdList(CopyOnWriteArraySet<InstallRecord> records) {
        try {
            if (records != null && records.size() > 0) {
                Iterator<InstallRecord> recordIterator = records.iterator();
                List<Long> ids = new ArrayList<>();

                while (recordIterator.hasNext()) {
                    InstallRecord record = recordIterator.next();
                    try {
                        Long id = Long.parseLong(record.getCampaignId());
                        if (!ids.contains(id)) {
                            ids.add(id);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                return ids;
            } else {
                return null;
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    private void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public final void setListener(AdRequestListener listener) {
        this.listener = listener;
    }

    private void ensureCallback() {
        if (this.callback == null) {
            this.callback = new AdListener(this);
        }

    }

    /**
     * A default AdListener bound to this request is created only when no callback was set, so a
     * callback installed earlier is reused for every load.
     */
    public void load() {
        if (this.loading) {
            LogUtil.info(TAG, "isLoading = true return");
        } else {
            this.loading = true;
            ApiRequest request = new ApiRequest(this.buildParams());
            if (this.callback == null) {
                this.callback = new AdListener(this);
            }

            // MODE_ASYNC is passed when called on the main thread and 1 otherwise.
            request.execute(this.callback, isMainThread() ? ApiRequest.MODE_ASYNC : 1);
        }
    }

    /**
     * True when the calling thread's looper is the main looper; a background thread without a
     * looper gets null and counts as not main.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
