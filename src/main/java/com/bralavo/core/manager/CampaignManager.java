package com.bralavo.core.manager;

import android.content.Context;

import com.bralavo.core.ad.SDKInitThread;
import com.bralavo.core.ad.SdkContext;

/**
 * Brings the install records up to date against the installed packages.
 */
public class CampaignManager {
    private static CampaignManager instance;

    private CampaignManager() {
    }

    /**
     * The context is not needed: SdkContext holds the one the records use.
     */
    public static synchronized CampaignManager getInstance(Context context) {
        if (instance == null) {
            instance = new CampaignManager();
        }
        return instance;
    }

    /**
     * Records are kept under SdkContext's app id only, so other app ids have nothing to update.
     * Runs in the calling thread.
     */
    public void update(String appId) {
        SdkContext sdkContext = SdkContext.getInstance();
        if (appId != null && appId.equals(sdkContext.getAppId())) {
            new SDKInitThread(sdkContext).run();
        }
    }
}
