package com.bralavo.core.manager;

import android.content.Context;

import com.bralavo.core.ad.AdConstants;
import com.bralavo.core.util.PrefsUtil;

/**
 * The SDK's settings from its "com.bralavo" preferences.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private Context context;
    private String apiUrl = AdConstants.API_URL;

    private ConfigManager() {
    }

    /**
     * Keeps the latest caller's context for the next load.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Reads "api_url", AdConstants.API_URL when unset.
     */
    public void load() {
        this.apiUrl = PrefsUtil.getString(this.context, "com.bralavo", "api_url", AdConstants.API_URL);
    }

    public String getApiUrl() {
        return this.apiUrl;
    }
}
