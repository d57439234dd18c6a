/*
 * Runs a client-side auction for one rewarded video slot between Facebook Audience Network and
 * AppLovin, then loads and shows the winner's ad. prepare must come first: it initializes
 * AdManager and caches a bidder token from each SDK. loadAd adds a bidder for each non-empty
 * token, runs the auction, loads the winning bid through the matching SDK and records which SDK
 * won. show2 reads that record to choose which ad to play, and callbacks from both SDKs set the
 * shared rewardGranted flag that decides whether dismissal is reported as fully watched.
 */
package com.norvomex.ads.bidder;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.e0.a.a_2;
import com.facebook.e0.f.d_2;
import com.norvomex.ads.bidder.AbstractAdapter.BaseConfig;
import com.norvomex.ads.bidding.BidRequest;
import com.norvomex.ads.model.AdRequest;
import com.norvomex.util.AdLog;

import java.util.Map;

import org.json.JSONObject;

public class RewardedBidderAdapter extends BaseAdapter<BaseConfig>
        implements RewardedVideoAdListener, AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {


    /**
     * Extends IntervalConfig so the config also carries dss, the retry interval used after a
     * successful Facebook show; optString without a default gives "" rather than null for a
     * missing key.
     */
    public static class RewardedConfig extends IntervalAdapter.IntervalConfig {
        public String placementId; // facebook placement id
        public String appId; //facebook App Id

        @Override
        public BaseConfig parse(JSONObject data) {
            parseFields(data);
            return this;
        }

        @Override
        protected String describe() {
            return "placement=" + placementId;
        }


        public RewardedConfig parseFields(JSONObject json) {
            placementId = json.optString("placement");
            appId = json.optString("appId");
            // A missing "dss" gives 0, which turns off the retry that show2 schedules after a
            // show.
            dss = json.optInt("dss", 0);
            return this;
        }
    }

    private RewardedVideoAd rewardedAd;
    /**
     * Set true by onRewardedVideoCompleted or userRewardVerified; cleared at the start of show2
     * and after a Facebook close; read on dismissal to choose fullyWatched.
     */
    private boolean rewardGranted;
    private String facebookBidderToken = null;
    private String appLovinBidderToken = null;
    private AppLovinAd appLovinAd;
    /**
     * Null until an auction yields a bid, then "facebook" or "applovin"; show2 takes the Facebook
     * path for every value except "applovin".
     */
    private String winningBidder = null;


    public RewardedBidderAdapter(Context context, String placementKey, AdRequest requestSettings) {
        super(context, placementKey, requestSettings);
    }

    private void loadAppLovinBid(Activity activity, com.facebook.e0.f.b_2 facebookBid) {
        AdLog.debug("FacebookBidderRewardedAdapter", "initAdFromFacebookBid  ");
        // Drops the previous AppLovin ad so show2 cannot play it while the new load is pending;
        // adReceived stores the new one and failedToReceiveAd leaves it null.
        if (appLovinAd != null) {
            appLovinAd = null;
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // The winning bid's c() value goes to the AppLovin ad service, which reports to adReceived
        // or failedToReceiveAd.
        sdk.getAdService().loadNextAdForAdToken(facebookBid.c(), this);
    }

    private void loadFacebookBid(Activity activity, com.facebook.e0.f.b_2 facebookBid) {
        AdLog.debug("FacebookBidderRewardedAdapter", "initAdFromFacebookBid  ");
        // Loads through the Facebook SDK with the bid's placement id and its c() value; the
        // outcome arrives at onAdLoaded or onError.
        rewardedAd = new RewardedVideoAd(activity, facebookBid.getPlacementId());
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig =
                rewardedAd
                        .buildLoadAdConfig()
                        .withAdListener(this)
                        .withBid(facebookBid.c())
                        .build();

        rewardedAd.loadAd(loadAdConfig);
    }

    private void fetchBidderTokens(Activity activity) {
        // Tokens are cached in fields that loadAd reads, so loadAd before prepare finds both null
        // and adds no bidder.
        facebookBidderToken = BidderTokenProvider.getBidderToken(activity.getApplicationContext());
        AdLog.debug("FacebookBidderRewardedAdapter", "facebook bidderToken >>> " + facebookBidderToken);
        appLovinBidderToken = AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().getBidToken();
        AdLog.debug("FacebookBidderRewardedAdapter", "applovin bidderToken >>> " + appLovinBidderToken);
    }

    @Override
    public void prepare(final Activity activity) {
        // The base prepare runs before the SDK setup and token fetch.
        super.prepare(activity);
        AdManager.getInstance().initialize(activity);
        fetchBidderTokens(activity);
    }


    @Override
    public void show2(Activity activity) {
        AdLog.debug("FacebookBidderRewardedAdapter", "show()");
        // Cleared before either path so a reward from an earlier show cannot mark this one as
        // fully watched.
        rewardGranted = false;
        if ("applovin".equals(winningBidder) && appLovinAd != null) {
            // This object is passed as the reward, playback, display and click listener; the ad is
            // cleared so it plays only once, and markDisplayed comes later from adDisplayed.
            AppLovinIncentivizedInterstitial.create(activity).show(appLovinAd,activity, this,this,this,this);
            appLovinAd = null;
        } else {
            // Only a loaded, non-invalidated Facebook ad is shown; otherwise the show fails
            // without scheduling a retry.
            if (rewardedAd != null && rewardedAd.isAdLoaded() && !rewardedAd.isAdInvalidated()) {
                RewardedVideoAd.RewardedVideoShowAdConfig showAdConfig =
                        rewardedAd
                                .buildShowAdConfig().build();
                if (rewardedAd.show(showAdConfig)){
                    super.markDisplayed();
                    // After a successful show, dss > 0 schedules a retry, e.g. dss 60 calls
                    // scheduleRetry(60); dss 0 schedules none.
                    int retryInterval = ((IntervalAdapter.IntervalConfig) getConfig()).dss;
                    if (retryInterval  > 0) {
                        scheduleRetry(retryInterval);
                    }
                } else {
                    AdLog.debug("FacebookBidderRewardedAdapter","show but result is false");
                    super.notifyShowFailed();
                    // A rejected show is reported and retried after 30.
                    scheduleRetry(30);
                }
            } else {
                super.notifyShowFailed();
            }
        }
    }


    @Override
    protected RewardedConfig createConfig() {
        return new RewardedConfig();
    }


    @Override
    public void adClicked(AppLovinAd ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "adClicked ");
        super.markClicked();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "adDisplayed ");
        super.markDisplayed();
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "adHidden ");
        // Reports a full watch only if userRewardVerified set the flag during this show.
        if (rewardGranted) {
            super.notifyDismissed(true);
        } else {
            super.notifyDismissed(false);
        }
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "adReceived ");
        // Storing the ad is what lets show2 take the AppLovin path.
        appLovinAd = ad;
        super.markLoaded();
    }

    @Override
    public void destroy(Activity activity) {
        // Only the Facebook ad is released; if destroy throws, the exception is printed and the
        // field keeps its value.
        if (rewardedAd != null) {
            try {
                rewardedAd.destroy();
                rewardedAd = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        AdLog.debug("FacebookBidderRewardedAdapter", "failedToReceiveAd ");
        appLovinAd = null;
        super.markFailed(String.valueOf(errorCode));
    }

    @Override
    public String getPlacementId() {
        return ((RewardedConfig) getConfig()).placementId;
    }


    @Override
    public void loadAd(final Activity activity) {

        try {

            BidRequest bidRequest = new BidRequest();
            com.facebook.e0.b.b_2.c_2 builder = new com.facebook.e0.b.b_2.c_2();

            // Each bidder is added only for a non-null, non-empty token; the Facebook bidder uses
            // the configured app id and placement id.
            if (facebookBidderToken != null && !"".equals(facebookBidderToken)) {
                AdLog.debug("FacebookBidderRewardedAdapter", "Add Facebook bidder >>> " + facebookBidderToken);
                builder.a(new com.facebook.e0.e.a.c_2.a_2(getAppId(), getPlacementId(), d_2.REWARDED_VIDEO, facebookBidderToken)
                        .a());
            }

            if (appLovinBidderToken != null && !"".equals(appLovinBidderToken)) {
                String packageName = activity.getPackageName();
                builder.a(new a_2.b_2(packageName, "Android", com.facebook.e0.f.a_2.REWARDED_VIDEO, appLovinBidderToken)
                        .a());
            }

            final com.facebook.e0.b.b_2 auction = builder.b();

            // The callback runs when the auction completes; only the first entry of its result is
            // treated as the winner.
            auction.i("https://gateway.example:9080", bidRequest, new com.facebook.e0.b.d_2() {
                @Override
                public void a(com.facebook.e0.k.a_2 auctionResult) {
                    AdLog.debug("FacebookBidderRewardedAdapter", "onAuctionCompleted >>> ");
                    AdLog.debug("FacebookBidderRewardedAdapter", "Auction Completed");

                    if (auctionResult.a().iterator().hasNext()) {
                        com.facebook.e0.k.b_2 winner = auctionResult.a().iterator().next();
                        String name = winner.c();
                        com.facebook.e0.f.b_2 bid = winner.a();

                        // A winner with a null bid loads nothing and reports no failure, yet is
                        // still passed to auction.f.
                        if (bid != null) {
                            // A name other than these two loads nothing; winningBidder is set
                            // after the load starts.
                            if ("FACEBOOK_BIDDER".equals(name)) {
                                AdLog.debug("FacebookBidderRewardedAdapter", "Facebook winner >>> " + bid.b() + ", " + bid.a() + ", " + bid.d());
                                loadFacebookBid(activity, bid);
                                winningBidder = "facebook";
                            }

                            if ("APPLOVIN_BIDDER".equals(name)) {
                                AdLog.debug("FacebookBidderRewardedAdapter", "Applovin winner >>> " + bid.b() + ", " + bid.a() + ", " + bid.d());
                                loadAppLovinBid(activity, bid);
                                winningBidder = "applovin";
                            }
                        }

                        auction.f(winner);
                    } else {
                        // An empty result fails the load with "bid_no_winner".
                        AdLog.debug("FacebookBidderRewardedAdapter", "Auction Completed with no winner");
                        RewardedBidderAdapter.super.markFailed("bid_no_winner");
                    }
                }
            });
        } catch (Throwable t) {
            // Any throwable while building or starting the auction is reported with the same
            // reason as an empty result.
            AdLog.error("FacebookBidderRewardedAdapter", "doAuction exception", t);
            RewardedBidderAdapter.super.markFailed("bid_no_winner");
        }
    }

    public String getAppId() {
        return ((RewardedConfig) getConfig()).appId;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "onAdClicked()");
        super.markClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "onAdLoaded()");
        super.markLoaded();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdLog.errorFormat("FacebookBidderRewardedAdapter", "[Facebook] Loading reward ad onError(): %s", adError.getErrorMessage());
        int err = adError.getErrorCode();
        // Uses the same mapping as the native adapter: no-fill retries after 30, code 1002 after
        // 1800, other codes not at all.
        super.markFailed(err == AdError.NO_FILL_ERROR_CODE ? "no-fill" : String.valueOf(adError.getErrorCode()));
        if (err == AdError.NO_FILL_ERROR_CODE) {
            scheduleRetry(30);
        } else if (err == 1002) {
            scheduleRetry(60 * 30);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Only logged here; show2 records the display for Facebook ads.
        AdLog.debug("FacebookBidderRewardedAdapter", "onLoggingImpression()");
    }

    @Override
    public void onRewardedVideoClosed() {
        AdLog.debug("FacebookBidderRewardedAdapter", "onRewardedVideoClosed()");
        if (rewardGranted) {
            AdLog.debug("FacebookBidderRewardedAdapter", "gotReward");
            // Cleared here so a later close without a new completion is not reported as fully
            // watched.
            rewardGranted = false;
            super.notifyDismissed(true);
        } else {
            super.notifyDismissed(false);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        AdLog.debug("FacebookBidderRewardedAdapter", "onRewardedVideoCompleted()");

        // The Facebook path grants the reward on video completion.
        rewardGranted = true;
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "userDeclinedToViewAd ");
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
        AdLog.debug("FacebookBidderRewardedAdapter", "userOverQuota ");
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
        AdLog.debug("FacebookBidderRewardedAdapter", "userRewardRejected ");
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
        AdLog.debug("FacebookBidderRewardedAdapter", "userRewardVerified ");
        // On the AppLovin path only server verification grants the reward; rejection, over-quota
        // and validation failure only log, leaving the flag false.
        rewardGranted = true;
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
        AdLog.debug("FacebookBidderRewardedAdapter", "validationRequestFailed ");
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        AdLog.debug("FacebookBidderRewardedAdapter", "videoPlaybackBegan ");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        AdLog.debug("FacebookBidderRewardedAdapter", "videoPlaybackEnded ");
    }

    @Override
    public boolean isRewardedType() {
        return true;
    }

}
