/* Stand-in for the AppLovin SDK (com.applovin), which cannot run here. */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
