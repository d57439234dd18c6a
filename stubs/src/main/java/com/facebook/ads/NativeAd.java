/* Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which cannot run here. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
