// Stands in for Facebook Audience Network's com.facebook.ads.AdChoicesView: the ad-choices mark
// shown beside a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        ImageView mark = new ImageView(context);
        mark.setImageResource(android.R.drawable.ic_dialog_info);
        addView(mark);
    }
}
