// Stands in for CloudTech's com.cloudtech.ads.core.CTAdvanceNative: one native ad.
package com.cloudtech.ads.core;

import android.view.View;

public class CTAdvanceNative extends CTNative {
    private final String title;
    private final String iconUrl;
    private final String imageUrl;
    private final MultiAdsEventListener listener;

    CTAdvanceNative(String title, String iconUrl, String imageUrl, MultiAdsEventListener listener) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Clicks on the view report onAdviewClicked. */
    public void registeADClickArea(View view) {
        view.setOnClickListener(v -> listener.onAdviewClicked(this));
    }
}
