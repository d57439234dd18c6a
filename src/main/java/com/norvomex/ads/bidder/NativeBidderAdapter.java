/*
 * Wraps a Facebook Audience Network native ad as a placement adapter. loadAd creates a NativeAd
 * for the configured placement and registers this object as its listener, and the listener
 * callbacks report loaded, failed, clicked and displayed states to the base adapter. renderInto is
 * meant to follow a successful load: it renders the loaded ad into a view and adds that view to
 * the container passed under the key "NativeAdsContainerView". The nativeAd field is the state
 * that loading and rendering share.
 */
package com.norvomex.ads.bidder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.norvomex.ads.bidder.AbstractAdapter.BaseConfig;
import com.norvomex.ads.model.AdRequest;
import com.norvomex.util.AdLog;

import java.util.Map;

import org.json.JSONObject;

public class NativeBidderAdapter extends BaseNativeAdapter<BaseConfig> implements NativeAdListener {

    /**
     * Config read from JSON with only the "placement" key; optString with a null default leaves
     * placementId null when the key is absent, and loadAd treats that as a failed load.
     */
    public static class NativeConfig extends BaseConfig {
        public String placementId; // facebook placement id

        @Override
        public BaseConfig parse(JSONObject data) {
            parseFields(data);
            return this;
        }

        @Override
        protected String describe() {
            return "placement=" + placementId;
        }

        public NativeConfig parseFields(JSONObject json) {
            placementId = json.optString("placement", null);
            return this;
        }
    }

    private static final String TAG = AdLog.tag(NativeBidderAdapter.class);
    private NativeAd nativeAd;

    public NativeBidderAdapter(Context context, String placementKey, AdRequest requestSettings) {
        super(context, placementKey, requestSettings);
    }

    @Override
    protected NativeConfig createConfig() {
        return new NativeConfig();
    }

    @Override
    public String getPlacementId() {
        return ((NativeConfig) getConfig()).placementId;
    }

    @Override
    public void loadAd(Activity activity) {
        // AdManager is initialized with this activity before the placement check, so it runs even
        // when the load then fails.
        AdManager.getInstance().ensureInitialized(activity);

        // A missing id fails with reason "other" and creates no ad, so nativeAd keeps whatever an
        // earlier load left in it.
        if (getPlacementId() == null) {
            AdLog.warn(TAG, "Missing id for Acme Facebook ads");
            super.markFailed("other");
            return;
        }

        // The ad is built on the application context, not the activity; results arrive at this
        // object's NativeAdListener methods.
        nativeAd = new NativeAd(activity.getApplicationContext(), getPlacementId());
        NativeAdBase.NativeLoadAdConfig adConfig = nativeAd.buildLoadAdConfig().withAdListener(this).build();
        nativeAd.loadAd(adConfig);
    }

    @Override
    public boolean renderInto(Activity activity, Map<String, View> views) {
        // check if ad exists
        if (nativeAd == null) {
            notifyShowFailed();
            return false;
        }

        // The ad is rendered before the container lookup, so without a container the rendered view
        // is never attached.
        View native_ad_view = NativeAdView.render(activity, nativeAd);
        ViewGroup view = (ViewGroup) views.get("NativeAdsContainerView");

        // Rendering succeeds only when the caller supplied the container view; otherwise the show
        // is reported as failed and false is returned.
        if (view != null) {
            view.addView(native_ad_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.markDisplayed();
        } else {
            notifyShowFailed();
            return false;
        }
        return true;
    }

    @Override
    public void show2(Activity activity) {
        // do nothing
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Any previous view registration on the ad is cleared before the load is reported.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        markLoaded();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        AdLog.debug(TAG, "Native ad finished downloading all assets");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdLog.warnFormat(TAG, "onAdError: %s", adError.getErrorMessage());
        int err = adError.getErrorCode();
        // No-fill is reported as "no-fill" and any other code as its number; no-fill retries after
        // 30, code 1002 after 60 * 30 = 1800, and every other code schedules nothing.
        markFailed(err == AdError.NO_FILL_ERROR_CODE ? "no-fill" : String.valueOf(err));
        if (err == AdError.NO_FILL_ERROR_CODE) {
            scheduleRetry(30);
        } else if (err == 1002) {
            scheduleRetry(60 * 30);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        markClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Use impressions for showing
        super.markDisplayed();
    }

    @Override
    public void release() {
        // Nothing to do
    }
}
