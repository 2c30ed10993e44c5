// Stands in for Facebook Audience Network's com.facebook.ads.InterstitialAd. No network: loadAd()
// answers NO_FILL unless a test set `fill`; either answer is posted later on the main looper.
// show() of a loaded ad opens the ad screen (an activity intent with action ACTION_SHOW) and calls
// onInterstitialDisplayed.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static final String ACTION_SHOW = "com.facebook.ads.interstitial.SHOW";
    /** Set by a test to make the next loads fill. */
    public static boolean fill;

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return; // destroyed meanwhile
            }
            loaded = filled;
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        context.startActivity(new Intent(ACTION_SHOW).putExtra("placement_id", placementId));
        listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
