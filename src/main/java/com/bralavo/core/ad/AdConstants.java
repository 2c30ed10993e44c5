package com.bralavo.core.ad;

/**
 * State values, ad request parameter names and defaults.
 */
public final class AdConstants {
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;

    public static final String KEY_APP_ID = "appId";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_PAGE_INDEX = "pageIndex";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TOTAL_COUNT = "totalCount";
    public static final String KEY_CAMPAIGN_ID = "campaignId";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_MODE = "mode";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_EXCLUDE_IDS = "excludeIds";

    /**
     * Credentials a request in test mode uses instead of the app's own.
     */
    public static final String TEST_APP_ID = "YOUR_BRALAVO_TEST_APP_ID";
    public static final String TEST_APP_KEY = "YOUR_BRALAVO_TEST_APP_KEY";

    /**
     * Default ad API address; the "api_url" setting in the "com.bralavo" preferences overrides it.
     */
    public static final String API_URL = "https://api.bralavo.com/ads";

    private AdConstants() {
    }
}
