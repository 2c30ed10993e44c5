// Stands in for CloudTech's com.cloudtech.ads.core.MultiAdsEventListener.
package com.cloudtech.ads.core;

import java.util.List;

public abstract class MultiAdsEventListener {
    public abstract void onMultiNativeAdsSuccessful(List<CTAdvanceNative> ads);

    public abstract void onAdviewGotAdFail(CTNative result);

    public void onAdviewClicked(CTNative result) {
    }
}
