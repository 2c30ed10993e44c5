// Stands in for Facebook Audience Network's com.facebook.ads.NativeAd. No network: loadAd() answers
// NO_FILL unless a test set `fill`; either answer is posted later on the main looper. A filled ad is
// titled with its placement id and has the platform's default app icon as icon and cover image.
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    /** Set by a test to make the next loads fill. */
    public static boolean fill;

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private AdListener listener;
    private Image image;
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                image = new Image("android.resource://android/" + android.R.drawable.sym_def_app_icon);
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public Image getAdIcon() {
        return image;
    }

    public Image getAdCoverImage() {
        return image;
    }

    public String getAdTitle() {
        return image == null ? null : placementId;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            view.setImageURI(Uri.parse(image.getUrl()));
        }
    }

    /** Clicks on the given views report onAdClicked. */
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        unregisterView();
        for (View v : clickableViews) {
            v.setOnClickListener(clicked -> listener.onAdClicked(this));
            registered.add(v);
        }
    }

    public void unregisterView() {
        for (View v : registered) {
            v.setOnClickListener(null);
        }
        registered.clear();
    }
}
