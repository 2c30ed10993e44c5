// Stands in for AdMob's com.google.android.gms.ads.InterstitialAd. No network: loadAd() answers
// ERROR_CODE_NO_FILL unless a test set `fill`; either answer is posted later on the main looper.
// show() of a loaded ad opens the ad screen (an activity intent with action ACTION_SHOW); the
// stand-in's ad screen has nothing to show, so it is closed at once: onAdClosed is posted after it.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    public static final String ACTION_SHOW = "com.google.android.gms.ads.interstitial.SHOW";
    /** Set by a test to make the next loads fill. */
    public static boolean fill;

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        context.startActivity(new Intent(ACTION_SHOW).putExtra("ad_unit_id", adUnitId));
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed());
    }
}
