package com.norvomex.ads.model;

import com.norvomex.ads.bidder.AdEventListener;

import org.json.JSONObject;

/**
 * What the app asks for one placement: its settings and the listener that hears about the ad.
 */
public class AdRequest {
    /**
     * Read by the adapter's constructor when it parses its config.
     */
    public final JSONObject settings;
    public final AdEventListener listener;
    /** why the last load failed, null until one fails */
    public String failReason;

    /**
     * listener must not be null, since BaseAdapter calls it without a check.
     */
    public AdRequest(JSONObject settings, AdEventListener listener) {
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Prints the whole settings object along with the last fail reason.
        return "AdRequest{settings=" + settings + ", failReason=" + failReason + "}";
    }
}
