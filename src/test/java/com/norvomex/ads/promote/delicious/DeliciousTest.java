/*
 * Robolectric tests of the delicious banner and icon. Each test initialises the SDK with a grid
 * whose creatives are local GIF files, waits for the downloads and places the view on the
 * activity's decor view. It then checks what the view shows, what a click logs, sends or opens,
 * and that removal takes the view away.
 */
package com.norvomex.ads.promote.delicious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.R;

import com.norvomex.CreativeDownloads;
import com.norvomex.IvySdk;
import com.norvomex.core.grid.GridConfig;
import com.norvomex.core.promote.PromoteUtils;
import com.norvomex.events.EventDispatcher;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class DeliciousTest {
    /**
     * The bytes that every creative file gets, so each downloaded creative has the same content.
     */
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PromoteUtils utils = new PromoteUtils(activity);
    /**
     * The views are added under the decor view and found there by their tags, giftbanner and
     * gifticon.
     */
    private final FrameLayout root = (FrameLayout) activity.getWindow().getDecorView().getRootView();

    /**
     * Returns a file: URI, which IvySdk downloads through URL.openStream like any remote creative.
     */
    private String gif(String name) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), GIF);
        return file.toURI().toString();
    }

    /**
     * Initialises the SDK with a grid of four promote apps: one installed, two whose creatives
     * download, and one whose GIF can't be downloaded. Returns once the downloads are done.
     */
    private GridConfig initSdk(String moreGrid) throws Exception {
        // Registered with the shadow package manager, so getPromoteApps drops this app.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // The fourth URL names a file that is never created, so its download fails and it never
        // enters the cache.
        GridConfig grid = new GridConfig(new JSONObject("{\"promote\": ["
                + "{\"package\": \"com.example.installed\", \"gificon\": \"" + gif("installed.gif") + "\"},"
                + "{\"package\": \"com.example.one\", \"gificon\": \"" + gif("one.gif") + "\","
                + " \"delicious_banner\": \"" + gif("one_banner.gif") + "\"},"
                + "{\"package\": \"com.example.two\", \"gificon\": \"" + gif("two.gif") + "\"},"
                + "{\"package\": \"com.example.three\", \"gificon\": \"" + folder.getRoot().toURI() + "missing.gif\"}"
                + "]" + moreGrid + "}"));
        IvySdk.initialize(activity, grid);
        // await queues one more download behind the ones initialize queued on the single download
        // thread and waits for it. It then runs what was posted to the main looper.
        CreativeDownloads.await();
        return grid;
    }

    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("IvySdk").stream().anyMatch(log -> log.msg.contains(event));
    }

    private static ViewGroup slots(View banner) {
        return (ViewGroup) ((ViewGroup) banner).getChildAt(0);
    }

    private String startedStorePage() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void bannerShowsCachedGifsAndOpensTheClickedAppsStorePage() throws Exception {
        GridConfig grid = initSdk("");
        DeliciousBanner.placeBanner(utils, grid, 0, 0, 400, 100);
        // Waits again so that any download or UI work the placement queued has finished before the
        // views are read.
        CreativeDownloads.await();

        View banner = root.findViewWithTag("giftbanner");
        ViewGroup slots = slots(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Two slots: the installed app is dropped and the fourth app's GIF never reached the
        // cache, which leaves apps one and two.
        assertEquals(2, slots.getChildCount());
        ImageView gif = slots.getChildAt(0).findViewById(R.id.icon_anim);
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        slots.getChildAt(1).performClick();
        // The store page opens 200 ms after the click: nothing has started at 199 ms, and app
        // two's page with the delicious-banner referrer opens at 200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("market://details?id=com.example.two&referrer=delicious-banner", startedStorePage());
        assertTrue(logged("click_delicious_banner"));

        DeliciousBanner.removeBanner(utils);
        assertNull(root.findViewWithTag("giftbanner"));
    }

    @Test
    public void bannerIsPlacedOnceWithTheAssetsConfigUnlessTheGridHasOne() throws Exception {
        GridConfig grid = initSdk("");
        DeliciousBanner.placeBanner(utils, grid, 0, 0, 400, 50);
        // The second call, at another position, must not add a second banner.
        DeliciousBanner.placeBanner(utils, grid, 0, 60, 400, 50);

        View banner = root.findViewWithTag("giftbanner");
        // the asset's 90 px slots, scaled to 50 px from its banner_bg.png 100 px tall
        assertEquals(45, slots(banner).getChildAt(0).getLayoutParams().width);
        // Removing the view directly, not through removeBanner, empties the root for the next
        // case.
        root.removeView(banner);
        assertNull(root.findViewWithTag("giftbanner"));

        // A grid that has a delicious object but no banner entry in it places no banner.
        GridConfig gridWithoutBanner = new GridConfig(new JSONObject("{\"delicious\": {\"icon\": {}}}"));
        DeliciousBanner.placeBanner(utils, gridWithoutBanner, 0, 0, 400, 50);
        assertNull(root.findViewWithTag("giftbanner"));
    }

    @Test
    public void iconShowsThePickedAppsGifAndItsClickSendsTheBannerEvent() throws Exception {
        GridConfig grid = initSdk("");
        List<JSONObject> events = new ArrayList<>();
        // Collects the data of every -505 event the icon click sends.
        EventDispatcher.getInstance().addEventListener(-505, (id, data) -> events.add(data));
        DeliciousIcon.placeIcon(utils, grid, 10, 10, 90, 90);
        CreativeDownloads.await();

        View icon = root.findViewWithTag("gifticon");
        assertTrue(((ImageView) icon.findViewById(R.id.icon_anim)).getDrawable() instanceof GifDrawable);
        assertNotNull(((ImageView) icon.findViewById(R.id.icon_frame)).getDrawable());

        icon.performClick();
        assertTrue(logged("click_delicious_icon"));
        assertEquals(1, events.size());
        // The icon shows app one, the first uninstalled app with a gificon. Its click event
        // carries that package and the cache folder of its delicious_banner creative, and no store
        // page opens.
        assertEquals("com.example.one", events.get(0).getString("package"));
        String bannerUrl = grid.data.getJSONArray("promote").getJSONObject(1).getString("delicious_banner");
        assertEquals(PromoteUtils.getCreativeFolder(bannerUrl), events.get(0).getString("filePath"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        DeliciousIcon.removeIcon(utils);
        assertNull(root.findViewWithTag("gifticon"));
    }

    @Test
    public void iconClickOpensTheStorePageWhenTheGridDisablesTheBanner() throws Exception {
        // With enable_delicious_banner set to false in the grid, the icon click opens app one's
        // store page with the delicious-icon referrer instead.
        GridConfig grid = initSdk(", \"enable_delicious_banner\": false");
        DeliciousIcon.placeIcon(utils, grid, 10, 10, 90, 90);

        root.findViewWithTag("gifticon").performClick();
        assertEquals("market://details?id=com.example.one&referrer=delicious-icon", startedStorePage());
    }
}
