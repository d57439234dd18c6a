/* Stand-in for the AppLovin SDK (com.applovin), which cannot run here. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
