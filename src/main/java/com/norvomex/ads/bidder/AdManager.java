/*
 * Initialises the Audience Network and AppLovin SDKs through one shared instance, using the
 * activity's application context. ensureInitialized calls initialize only while the flag is unset,
 * but initialize itself runs again whenever it is called directly.
 */
package com.norvomex.ads.bidder;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Initialises the ad networks' SDKs once for the adapters.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Set only after both SDK calls return, so if either throws, the flag stays false and the next
     * ensureInitialized tries again.
     */
    private boolean initialized;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Activity activity) {
        AudienceNetworkAds.initialize(activity.getApplicationContext());
        AppLovinSdk.getInstance(activity.getApplicationContext()).initializeSdk();
        initialized = true;
    }

    public synchronized void ensureInitialized(Activity activity) {
        if (!initialized) {
            initialize(activity);
        }
    }
}
