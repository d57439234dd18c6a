/* Stand-in for the AppLovin SDK (com.applovin), which cannot run here. */
package com.applovin.sdk;

/** An ad the service received for an ad token. */
public class AppLovinAd {
}
