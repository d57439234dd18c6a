/*
 * Robolectric tests of the native adapter. Each builds it on a recording listener, prepares and
 * loads it, then checks the listener's lines, the rendered view, the logged click and the retry
 * delays after failures.
 */
package com.norvomex.ads.bidder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdError;
import com.norvomex.ads.model.AdRequest;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeBidderAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    private NativeBidderAdapter load(String settings) throws Exception {
        NativeBidderAdapter adapter = new NativeBidderAdapter(activity, "native",
                new AdRequest(new JSONObject(settings), listener));
        adapter.prepare(activity);
        adapter.loadAd(activity);
        // Runs the callbacks the load posted to the main looper without moving the clock, so
        // delayed retries stay pending.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void loadedAdIsRenderedIntoTheContainerAndItsClickReported() throws Exception {
        NativeBidderAdapter adapter = load("{\"placement\": \"fb-native\"}");
        FrameLayout container = new FrameLayout(activity);

        // The container under the NativeAdsContainerView key gets exactly one child, and rendering
        // itself reports the display.
        assertTrue(adapter.renderInto(activity, Map.<String, View>of("NativeAdsContainerView", container)));
        assertEquals(List.of("loaded native fb-native", "displayed native"), listener.events);
        assertEquals(1, container.getChildCount());

        container.getChildAt(0).performClick();
        // The click reaches the log through IvySdk.logEvent, not the listener.
        assertTrue(ShadowLog.getLogsForTag("IvySdk").stream().anyMatch(log -> log.msg.contains("ad_clicked")));
    }

    @Test
    public void settingsWithoutPlacementFailWithOther() throws Exception {
        load("{}");

        assertEquals(List.of("error other"), listener.events);
    }

    @Test
    public void noFillFailsAndLoadsAgain30SecondsLater() throws Exception {
        load("{\"placement\": \"\"}");
        assertEquals(List.of("error no-fill"), listener.events);

        // The retry after no-fill comes 30 seconds later. At 29 seconds only the first error
        // exists, and the second arrives exactly at 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(1, listener.events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("error no-fill", "error no-fill"), listener.events);
    }

    @Test
    public void error1002LoadsAgain30MinutesLater() throws Exception {
        NativeBidderAdapter adapter = load("{\"placement\": \"fb-native\"}");

        // Error code 1002 delays the reload by 30 minutes, or 1800 seconds. Two lines remain until
        // one second short of that, then a fresh load adds the third.
        adapter.onError(null, new AdError(1002, "too frequent"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusSeconds(1));
        assertEquals(2, listener.events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("loaded native fb-native", listener.events.get(2));
    }
}
