/* Stand-in for the AppLovin SDK (com.applovin), which cannot run here. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AppLovinAdService {
    /** the error code for an ad token that names no ad */
    public static final int NO_FILL = 204;
    private final String packageName;
    boolean initialized;

    AppLovinAdService(String packageName) {
        this.packageName = packageName;
    }

    /** A token naming this app for the auction; empty until the SDK is initialised. */
    public String getBidToken() {
        // The token is empty until initializeSdk has run, and after that it is the same on every
        // call for a package.
        return initialized ? "al-" + UUID.nameUUIDFromBytes(packageName.getBytes(StandardCharsets.UTF_8)) : "";
    }

    /** Reports adReceived, or failedToReceiveAd for an empty token, on the main looper. */
    public void loadNextAdForAdToken(String adToken, AppLovinAdLoadListener listener) {
        // Unlike AppLovin, which fetches the ad the token names and can fail for other reasons,
        // any non-empty token yields an ad here.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adToken == null || adToken.isEmpty()) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
