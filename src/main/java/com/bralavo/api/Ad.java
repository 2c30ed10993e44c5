package com.bralavo.api;

import org.json.JSONObject;

/**
 * One ad of a batch as the ad server describes it.
 */
public class Ad {
    private final String title;
    private final String iconUrl;
    private final String imageUrl;
    private final String link;
    private final String campaignId;
    private final String packageName;

    /**
     * Reads the fields of one entry of the server's "ads" array; a missing field becomes "".
     */
    public Ad(JSONObject json) {
        this.title = json.optString("title");
        this.iconUrl = json.optString("iconUrl");
        this.imageUrl = json.optString("imageUrl");
        this.link = json.optString("link");
        this.campaignId = json.optString("campaignId");
        this.packageName = json.optString("packageName");
    }

    public String getTitle() {
        return this.title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLink() {
        return this.link;
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
