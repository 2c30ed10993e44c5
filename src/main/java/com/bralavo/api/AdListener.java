package com.bralavo.api;

import java.util.List;

/**
 * What a NativeAds reports to the app; every call arrives on the main thread.
 */
public interface AdListener {
    void onLoadError(AdError adError);

    void onAdLoaded(List<Ad> ads);

    void onAdClicked(Ad ad);

    void onAdClickStart(Ad ad);

    void onAdClickEnd(Ad ad);
}
