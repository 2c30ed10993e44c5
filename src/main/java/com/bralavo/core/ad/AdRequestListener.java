package com.bralavo.core.ad;

import com.bralavo.api.Ad;
import com.bralavo.api.AdError;

import java.util.List;

/**
 * Receives the outcome of one AdRequest.
 */
public interface AdRequestListener {
    void onAdLoaded(List<Ad> ads);

    void onError(AdError error);
}
