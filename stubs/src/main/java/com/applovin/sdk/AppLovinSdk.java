/* Stand-in for the AppLovin SDK (com.applovin), which cannot run here. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinAdService adService;

    private AppLovinSdk(Context context) {
        adService = new AppLovinAdService(context.getPackageName());
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Takes effect at once here; the real SDK initialises asynchronously.
     */
    public void initializeSdk() {
        adService.initialized = true;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
