package com.bralavo.nativeads.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralavo.api.Ad;
import com.bralavo.api.AdError;
import com.bralavo.api.AdListener;
import com.bralavo.core.ad.AdRequest;
import com.bralavo.core.ad.AdRequestListener;
import com.bralavo.core.ad.SdkContext;
import com.bralavo.core.data.InstallRecord;
import com.bralavo.core.util.LogUtil;

import java.util.List;

/**
 * Native ads of one placement: fill() fetches a batch ahead, loadAd() hands it to the listener.
 */
public class NativeAds {
    private static final String TAG = "NativeAds";
    private final Context context;
    private final String placementId;
    private final int count;
    private AdListener listener;
    private List<Ad> batch;
    private AdError error;
    private boolean waiting;

    public NativeAds(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests count ads and keeps the batch, or the failure, for loadAd.
     */
    public void fill() {
        AdRequest request = new AdRequest(this.context, this.placementId, false);
        request.setPageSize(this.count);
        request.setListener(new AdRequestListener() {
            @Override
            public void onAdLoaded(List<Ad> ads) {
                batch = ads;
                error = null;
                deliver();
            }

            @Override
            public void onError(AdError adError) {
                batch = null;
                error = adError;
                deliver();
            }
        });
        request.load();
    }

    /**
     * Hands the kept batch to the listener, or the next one when it arrives. Each batch is handed
     * once.
     */
    public void loadAd() {
        this.waiting = true;
        deliver();
    }

    private void deliver() {
        if (!this.waiting || this.listener == null || (this.batch == null && this.error == null)) {
            return;
        }
        List<Ad> ads = this.batch;
        AdError adError = this.error;
        this.waiting = false;
        this.batch = null;
        this.error = null;
        if (ads != null) {
            this.listener.onAdLoaded(ads);
        } else {
            this.listener.onLoadError(adError);
        }
    }

    /**
     * A click on view opens the ad's link and keeps its campaign as an install record.
     */
    public void registerView(final Ad ad, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClickStart(ad);
                }
                SdkContext.getInstalledRecords().add(new InstallRecord(ad.getCampaignId(), ad.getPackageName()));
                SdkContext.getInstance().saveInstalled();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.error(TAG, "no app opens " + ad.getLink());
                }
                if (listener != null) {
                    listener.onAdClicked(ad);
                    listener.onAdClickEnd(ad);
                }
            }
        });
    }

    /**
     * Drops the listener and any kept batch; a request still running delivers to no one.
     */
    public void release() {
        this.listener = null;
        this.batch = null;
        this.error = null;
        this.waiting = false;
    }
}
