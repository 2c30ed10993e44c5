// Stands in for CloudTech's com.cloudtech.ads.core.CTService. No network: getMultiNativeAds answers
// onAdviewGotAdFail unless a test set `fill`, then it hands over `count` ads titled after the slot
// with the platform's default app icon as icon and image; either answer is posted later on the
// main looper.
package com.cloudtech.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class CTService {
    /** Set by a test to make the next requests fill. */
    public static boolean fill;

    private CTService() {
    }

    public static void getMultiNativeAds(final int count, final String slotId, Context context,
                                         CTImageRatioType ratio, final MultiAdsEventListener listener) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onAdviewGotAdFail(new CTNative());
                return;
            }
            String image = "android.resource://android/" + android.R.drawable.sym_def_app_icon;
            List<CTAdvanceNative> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                ads.add(new CTAdvanceNative(slotId + " " + i, image, image, listener));
            }
            listener.onMultiNativeAdsSuccessful(ads);
        });
    }
}
