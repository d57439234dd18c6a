/*
 * Robolectric tests of the rewarded adapter, read from the recording listener and the IvySdk log.
 * They cover loading, showing with and without the reward, and showing with nothing loaded. They
 * also cover a bid with no winner, an AppLovin load failure and the dss reload.
 */
package com.norvomex.ads.bidder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvomex.ads.model.AdRequest;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedBidderAdapterTest {
    /**
     * Has no closing brace: adapter() appends moreSettings and then "}". For example, appending ,
     * "dss": 60 gives settings with dss set to 60.
     */
    private static final String SETTINGS = "{\"placement\": \"fb-rewarded\", \"appId\": \"fb-app\"";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    private RewardedBidderAdapter adapter(String moreSettings) throws Exception {
        return new RewardedBidderAdapter(activity, "rewarded",
                new AdRequest(new JSONObject(SETTINGS + moreSettings + "}"), listener));
    }

    private RewardedBidderAdapter prepareAndLoad(String moreSettings) throws Exception {
        RewardedBidderAdapter adapter = adapter(moreSettings);
        adapter.prepare(activity);
        adapter.loadAd(activity);
        idle();
        return adapter;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookWinsLoadsAndIsShownWithTheReward() throws Exception {
        RewardedBidderAdapter adapter = prepareAndLoad("");
        assertEquals(List.of("loaded rewarded fb-rewarded"), listener.events);

        adapter.show2(activity);
        idle();
        assertEquals(List.of("loaded rewarded fb-rewarded", "displayed rewarded", "dismissed true"), listener.events);
    }

    @Test
    public void closedBeforeTheEndIsDismissedWithoutReward() throws Exception {
        RewardedBidderAdapter adapter = prepareAndLoad("");

        adapter.show2(activity);
        // Called straight after show2 with no idle, and the third line must then be a dismissal
        // without reward.
        adapter.onRewardedVideoClosed();
        assertEquals("dismissed false", listener.events.get(2));
    }

    @Test
    public void showWithNothingLoadedFails() throws Exception {
        adapter("").show2(activity);

        // A show with nothing loaded reaches only the log, as the ad_show_failed event, so the
        // listener records nothing.
        assertTrue(listener.events.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("IvySdk").stream().anyMatch(log -> log.msg.contains("ad_show_failed")));
    }

    @Test
    public void loadWithoutBidderTokensHasNoWinner() throws Exception {
        // Skips prepare, unlike prepareAndLoad, and the bid then ends with the reason
        // bid_no_winner.
        adapter("").loadAd(activity);
        idle();

        assertEquals(List.of("error bid_no_winner"), listener.events);
    }

    @Test
    public void appLovinWinsAndIsShownWithTheReward() throws Exception {
        // A static value shared by every test in the JVM. The finally block restores 1.0 even if
        // loading or showing throws.
        com.facebook.e0.a.a_2.price = 2.0;
        try {
            prepareAndLoad("").show2(activity);
            idle();
        } finally {
            com.facebook.e0.a.a_2.price = 1.0;
        }
        assertEquals(List.of("loaded rewarded fb-rewarded", "displayed rewarded", "dismissed true"), listener.events);
    }

    @Test
    public void appLovinFailingToLoadIsReported() throws Exception {
        // The numeric code becomes the failure reason text, so 204 is recorded as error 204.
        adapter("").failedToReceiveAd(204);

        assertEquals(List.of("error 204"), listener.events);
    }

    @Test
    public void dssLoadsAgainThatManySecondsAfterTheShow() throws Exception {
        prepareAndLoad(", \"dss\": 60").show2(activity);
        idle();

        // dss 60 reloads 60 seconds after the show. At 59 seconds only the three lines from
        // loading and showing exist, and the fourth, a new load, appears at 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(3, listener.events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("loaded rewarded fb-rewarded", listener.events.get(3));
    }
}
