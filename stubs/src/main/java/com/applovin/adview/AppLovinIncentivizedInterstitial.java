/* Stand-in for the AppLovin SDK (com.applovin), which cannot run here. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** Plays the ad to its end, rewards the user and hides it, on the main looper. */
    public void show(AppLovinAd ad, Context context, AppLovinAdRewardListener reward,
                     AppLovinAdVideoPlaybackListener playback, AppLovinAdDisplayListener display,
                     AppLovinAdClickListener click) {
        // Unlike AppLovin, playback here always ends at 100 percent, the reward is always verified
        // with an empty response, and the click listener is never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            display.adDisplayed(ad);
            playback.videoPlaybackBegan(ad);
            playback.videoPlaybackEnded(ad, 100, true);
            reward.userRewardVerified(ad, Collections.emptyMap());
            display.adHidden(ad);
        });
    }
}
