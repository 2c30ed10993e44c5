/*
 * Turns one ApiRequest outcome into a call on the owning AdRequest's listener. A transport failure
 * and an answer whose code is not 0 both go through report, which logs and then calls onError.
 * Only a code of 0 with a readable "ads" array reaches onAdLoaded, and nothing is delivered when
 * the request has no listener.
 */
package com.bralavo.core.ad;

import com.bralavo.api.Ad;
import com.bralavo.api.AdError;
import com.bralavo.core.net.ApiCallback;
import com.bralavo.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the ad server's answer, {"code":0,"ads":[...]} or {"code":n,"msg":...}, into Ads or an
 * AdError for the request's listener.
 */
public class AdListener implements ApiCallback {
    private final AdRequest request;

    public AdListener(AdRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String body) {
        List<Ad> ads = new ArrayList<>();
        try {
            JSONObject answer = new JSONObject(body);
            // A missing "code" defaults to NO_ANSWER, which is nonzero, so an answer like
            // {"ads":[]} is reported as error -1 with an empty message.
            int code = answer.optInt("code", AdError.NO_ANSWER);
            if (code != 0) {
                report(new AdError(code, answer.optString("msg")));
                return;
            }
            // getJSONArray throws when "ads" is absent, and getJSONObject throws on an entry that
            // is not an object; either case lands in the catch, so a partly read list is never
            // delivered.
            JSONArray array = answer.getJSONArray("ads");
            for (int i = 0; i < array.length(); ++i) {
                ads.add(new Ad(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            report(new AdError(AdError.NO_ANSWER, "bad answer: " + e.getMessage()));
            return;
        }
        if (this.request.listener != null) {
            this.request.listener.onAdLoaded(ads);
        }
    }

    @Override
    public void onFailure(String message) {
        report(new AdError(AdError.NO_ANSWER, message));
    }

    private void report(AdError error) {
        LogUtil.error(AdRequest.TAG, "load failed: " + error.getCode() + " " + error.getMessage());
        if (this.request.listener != null) {
            this.request.listener.onError(error);
        }
    }
}
