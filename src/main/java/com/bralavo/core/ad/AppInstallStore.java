/*
 * Persists install records for each app id as a JSON array string in a private SharedPreferences
 * file, under the key appId followed by "_installed". readInstalledJson returns the raw string and
 * parseRecords turns such a string into records. loadRecords does both in one step, and
 * saveRecords writes the set back. Each record carries a campaign id and a package name, which
 * AdRequest and SdkContext use to build exclude lists and to prune apps that are no longer
 * installed.
 */
package com.bralavo.core.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralavo.core.data.InstallRecord;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInstallStore {
    public static final String PREFS_NAME = "installed";
    private static final String INSTALLED_KEY = "installed";
    private static volatile AppInstallStore instance = null;
    private Context context;
    private SharedPreferences prefs;

    private AppInstallStore(Context context) {
        this.context = context;
    }

    /**
     * Double-checked singleton: the Context from the first call is kept and every later argument
     * is ignored. A null first Context makes the read methods return empty or null results for the
     * life of the process.
     */
    public static AppInstallStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInstallStore.class) {
                if (instance == null) {
                    instance = new AppInstallStore(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns "" rather than null when there is no Context or no stored entry, so callers can test
     * the result with TextUtils.isEmpty alone.
     */
    public final String readInstalledJson(String appId) {
        if (context == null) {
            return "";
        } else {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getString(appId + "_installed", "");
        }
    }

    /**
     * Parses entries in order. A malformed string or a non-object element stops parsing and
     * returns the records added so far, while null or empty input gives an empty set. Missing
     * fields become empty strings through optString.
     */
    public static CopyOnWriteArraySet<InstallRecord> parseRecords(String jsonStr) {
        CopyOnWriteArraySet<InstallRecord> installedSet = new CopyOnWriteArraySet<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); ++i) {
                    InstallRecord record = new InstallRecord();
                    JSONObject jsonObject = array.getJSONObject(i);
                    record.setCampaignId(jsonObject.optString("campaignId"));
                    record.setPackageName(jsonObject.optString("packageName"));
                    installedSet.add(record);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return installedSet;
    }

    /**
     * Returns null, not an empty set, when there is no Context; otherwise it parses the string
     * stored for appId the same way parseRecords does.
     */
    public final CopyOnWriteArraySet<InstallRecord> loadRecords(String appId) {
        if (context == null) {
            return null;
        } else {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            CopyOnWriteArraySet<InstallRecord> installedSet = new CopyOnWriteArraySet<>();
            String installedStr = prefs.getString(appId + "_installed", "");
            if (!TextUtils.isEmpty(installedStr)) {
                try {
                    JSONArray array = new JSONArray(installedStr);

                    for (int i = 0; i < array.length(); ++i) {
                        InstallRecord record = new InstallRecord();
                        JSONObject jsonObject = array.getJSONObject(i);
                        record.setCampaignId(jsonObject.optString("campaignId"));
                        record.setPackageName(jsonObject.optString("packageName"));
                        installedSet.add(record);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return installedSet;
        }
    }

    /**
     * Null or empty sets are ignored, so a save can never clear stored records. The key uses
     * SdkContext's current app id rather than a parameter. commit writes synchronously before
     * returning, and serialization or write failures are printed and swallowed.
     */
    public final void saveRecords(Set<InstallRecord> records) {
        if (context != null && records != null && records.size() > 0) {
            try {
                String recordsJsonArray = InstallRecord.toJson(records);
                prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(SdkContext.getInstance().getAppId() + "_installed", recordsJsonArray);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
