/*
 * An immutable pair of the app's placement key and the adapter's placement id, built fresh by
 * BaseAdapter for each loaded, displayed or dismissed callback.
 */
package com.norvomex.ads.model;

/**
 * Names the ad a callback is about.
 */
public class AdResult {
    public final String placementKey;
    public final String placementId;

    public AdResult(String placementKey, String placementId) {
        this.placementKey = placementKey;
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "AdResult{placementKey=" + placementKey + ", placementId=" + placementId + "}";
    }
}
