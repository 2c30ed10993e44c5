/*
 * Process-wide SDK state. The singleton holds the application Context, the app id and key
 * (mirrored to preferences so they survive restarts) and a main-thread Handler. Static fields hold
 * the install records and package names shared with AdRequest and AppInstallStore. init must run
 * with a non-null Context before isReady() turns true. refreshInstalled keeps only records whose
 * package appears in installedPackageNames, which getInstalledPackages fills, so package names
 * must be loaded first for any record to survive.
 */
package com.bralavo.core.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralavo.api.SDK;
import com.bralavo.core.data.InstallRecord;
import com.bralavo.core.manager.CampaignManager;
import com.bralavo.core.manager.ConfigManager;
import com.bralavo.core.util.DeviceUtil;
import com.bralavo.core.util.LogUtil;
import com.bralavo.core.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SdkContext {

    public static List<String> installedPackageNames = new ArrayList<>();
    private static volatile SdkContext instance;
    private static int sdkState = AdConstants.DISABLED;
    /**
     * refreshInstalled replaces this set only when it is empty; otherwise it clears and refills
     * the same set object, so references from getInstalledRecords see the filtered contents.
     */
    static CopyOnWriteArraySet<InstallRecord> installedRecords = new CopyOnWriteArraySet<InstallRecord>();
    Context context;
    String appId;
    private String appKey;
    private Handler mainHandler;

    /**
     * Bound to the main looper, so post and postDelayed run their Runnables on the main thread
     * whichever thread calls them.
     */
    public SdkContext() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }

        return instance;
    }

    public static Set<InstallRecord> getInstalledRecords() {
        return installedRecords;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Lazily reloads from the "com.bralavo" preferences when the field is null or empty, and
     * returns "" if nothing was stored.
     */
    public final String getAppId() {
        if (TextUtils.isEmpty(this.appId)) {
            this.appId = PrefsUtil.getString(this.context, "com.bralavo", "appid", "");
        }

        return this.appId;
    }

    private void setAppId(String appId) {
        this.appId = appId;
        PrefsUtil.putString(this.context, "com.bralavo", "appid", appId);
    }

    public final String getAppKey() {
        if (TextUtils.isEmpty(this.appKey)) {
            this.appKey = PrefsUtil.getString(this.context, "com.bralavo", "appkey", "");
        }

        return this.appKey;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
        PrefsUtil.putString(this.context, "com.bralavo", "appkey", appKey);
    }

    /**
     * A null Context makes the call a no-op and leaves isReady() false. The application Context is
     * kept rather than the one passed in. The init thread starts and config loading is requested
     * before sdkState becomes ENABLED, so code they run may still see isReady() as false.
     */
    public final void init(Context context, String appId, String appKey) {
        if (context != null) {
            if (!SDK.SPEED_INIT) {
                DeviceUtil.prepare(context);
            }

            LogUtil.info("SDKContext", "init");
            this.context = context.getApplicationContext();
            this.appId = appId;
            PrefsUtil.putString(this.context, "com.bralavo", "appid", appId);
            this.appKey = appKey;
            PrefsUtil.putString(this.context, "com.bralavo", "appkey", appKey);
            this.startInitThread();
            ConfigManager.getInstance(this.context).load();
            sdkState = AdConstants.ENABLED;
        }

    }

    private void startInitThread() {
        (new Thread(new SDKInitThread(this))).start();
    }

    /**
     * Appends every installed package name to the shared static list and returns that list itself.
     * Any failure, including a missing Context, is logged and gives null.
     */
    public final List<String> getInstalledPackages() {
        try {
            List<PackageInfo> installedPackages = this.context.getPackageManager().getInstalledPackages(0);
            if (installedPackageNames == null) {
                installedPackageNames = new ArrayList<>();
            }

            for (int i = 0; i < installedPackages.size(); ++i) {
                installedPackageNames.add(installedPackages.get(i).packageName);
            }

            return installedPackageNames;
        } catch (Exception e) {
            LogUtil.error("SDKContext", "get package info list error");
            return null;
        }
    }

    public final void post(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    public final void postDelayed(Runnable runnable, long delayMillis) {
        this.mainHandler.postDelayed(runnable, delayMillis);
    }

    public final void updateCampaign(String appId) {
        ConfigManager.getInstance(this.context).load();
        CampaignManager.getInstance(this.context).update(appId);
    }

    /**
     * Returns distinct numeric campaign ids from the in-memory records in iteration order: ids
     * "7", "7" and "9" give [7, 9]. Returns null when the set is null or empty or on any
     * throwable, and an empty list when no id parses.
     */
    public static List<Long> getInstalledIds() {
        try {
            if (installedRecords != null && installedRecords.size() > 0) {
                Iterator<InstallRecord> recordIterator = installedRecords.iterator();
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

    /**
     * Records are loaded from storage only when the cache is empty, keyed by the appId field. With
     * records for p1 and p2 and names [p1], only the p1 record is kept and saved. When no names
     * are loaded, every record is dropped from memory, but because saveRecords ignores empty sets,
     * the stored copy stays as it was.
     */
    public final synchronized void refreshInstalled() {
        try {
            if (installedRecords == null || installedRecords.size() <= 0) {
                installedRecords = AppInstallStore.getInstance(this.context).loadRecords(this.appId);
            }

            if (installedRecords != null && installedRecords.size() != 0) {
                // keep only the records whose package is in the installed package list
                CopyOnWriteArraySet<InstallRecord> keptRecords = new CopyOnWriteArraySet<>();
                Iterator<InstallRecord> iterator = installedRecords.iterator();

                while (iterator.hasNext()) {
                    try {
                        InstallRecord record = iterator.next();
                        if (installedPackageNames != null && installedPackageNames.size() > 0) {
                            for (int i = 0; i < installedPackageNames.size(); ++i) {
                                if (installedPackageNames.get(i).equals(record.getPackageName())) {
                                    keptRecords.add(record);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.error("SDKContext", "remove list error");
                    }
                }

                if (installedRecords != null) {
                    installedRecords.clear();
                }

                if (keptRecords.size() > 0) {
                    installedRecords.addAll(keptRecords);
                }

                AppInstallStore.getInstance(this.context).saveRecords(installedRecords);
            }
        } catch (Throwable ignored) {
        }

    }

    public final void saveInstalled() {
        try {
            if (installedRecords != null && installedRecords.size() > 0) {
                AppInstallStore.getInstance(this.context).saveRecords(installedRecords);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * True only after init has run with a non-null Context; no code in this class sets it back.
     */
    public static boolean isReady() {
        return sdkState == AdConstants.ENABLED;
    }
}
