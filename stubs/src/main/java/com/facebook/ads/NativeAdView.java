/* Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which cannot run here. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class NativeAdView {

    private NativeAdView() {
    }

    /** A view of the ad; a click on it is reported to the ad's listener. */
    public static View render(Context context, NativeAd nativeAd) {
        // Unlike the real template view, this is a plain TextView that shows the placement id.
        TextView view = new TextView(context);
        view.setText("Ad " + nativeAd.placementId);
        view.setOnClickListener(v -> nativeAd.listener.onAdClicked(nativeAd));
        return view;
    }
}
