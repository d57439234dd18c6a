/*
 * Builds a promote config of three apps whose creatives are local GIF files, initialises the SDK
 * with it, and starts loading a native and a rewarded ad with this activity passed as their
 * AdEventListener. ExampleRun drives the rest: after onCreate and the creative downloads it calls
 * showAll, then clickPromotions, which relies on views tagged giftbanner and gifticon being
 * somewhere in the window. The four listener methods only print what they receive.
 */
package com.norvomex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvomex.IvySdk;
import com.norvomex.ads.bidder.AdEventListener;
import com.norvomex.ads.bidder.NativeBidderAdapter;
import com.norvomex.ads.bidder.RewardedBidderAdapter;
import com.norvomex.ads.model.AdRequest;
import com.norvomex.ads.model.AdResult;
import com.norvomex.ads.promote.delicious.DeliciousBanner;
import com.norvomex.ads.promote.delicious.DeliciousIcon;
import com.norvomex.core.grid.GridConfig;
import com.norvomex.core.promote.PromoteUtils;
import com.norvomex.events.EventDispatcher;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** An app's Activity that uses the SDK's four jobs: a native and a rewarded ad, the Delicious banner and icon. */
public class ExampleActivity extends Activity implements AdEventListener {
    /**
     * These same bytes are written into every creative file by creative(), whatever its name.
     */
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    FrameLayout adContainer;
    PromoteUtils promoteUtils;
    GridConfig grid;
    NativeBidderAdapter nativeAd;
    RewardedBidderAdapter rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
        try {
            JSONArray promote = new JSONArray();
            // Each app gives one entry; for example "two" yields package com.example.two, with
            // two.gif as its gificon and two_banner.gif as its delicious_banner, both as file URIs
            // under getFilesDir().
            for (String app : new String[]{"one", "two", "three"}) {
                promote.put(new JSONObject().put("package", "com.example." + app)
                        .put("gificon", creative(app + ".gif"))
                        .put("delicious_banner", creative(app + "_banner.gif")));
            }
            // The grid is kept in a field because showAll passes it again to the banner and icon
            // placement.
            grid = new GridConfig(new JSONObject().put("promote", promote));
            IvySdk.initialize(this, grid);
            promoteUtils = new PromoteUtils(this);
            EventDispatcher.getInstance().addEventListener(-505,
                    (id, data) -> System.out.println("event " + id + " " + data));

            // Both requests pass this activity, which implements AdEventListener, so their results
            // reach the four callbacks at the end of the class.
            nativeAd = new NativeBidderAdapter(this, "native",
                    new AdRequest(new JSONObject("{\"placement\": \"fb-native\"}"), this));
            rewardedAd = new RewardedBidderAdapter(this, "rewarded",
                    new AdRequest(new JSONObject("{\"placement\": \"fb-rewarded\", \"appId\": \"fb-app\"}"), this));
            nativeAd.prepare(this);
            rewardedAd.prepare(this);
            nativeAd.loadAd(this);
            rewardedAd.loadAd(this);
        } catch (Exception e) {
            // Any failure, whether from building the JSON, writing a file or an SDK call, ends
            // onCreate with an unchecked exception, since onCreate declares none.
            throw new IllegalStateException(e);
        }
    }

    /** Writes a creative as the app's server would serve it, and gives its URL. */
    private String creative(String name) throws Exception {
        // Files.write overwrites an existing file of the same name, so a repeated onCreate
        // rewrites the same six files.
        File file = new File(getFilesDir(), name);
        Files.write(file.toPath(), GIF);
        // Returns a file URI string, such as file:/.../one.gif, not a plain path.
        return file.toURI().toString();
    }

    /** Shows the ads and places the promotions, once the creatives are downloaded. */
    void showAll() {
        // The container is keyed by the name NativeAdsContainerView; ExampleRun later counts its
        // children to see what was rendered.
        nativeAd.renderInto(this, Map.<String, View>of("NativeAdsContainerView", adContainer));
        rewardedAd.show2(this);
        DeliciousBanner.placeBanner(promoteUtils, grid, 0, 200, 400, 100);
        DeliciousIcon.placeIcon(promoteUtils, grid, 300, 320, 90, 90);
    }

    /** Clicks one banner slot and the icon, as the user would. */
    void clickPromotions() {
        // Searching from the decor view's root finds both placed views wherever in the window they
        // were attached.
        ViewGroup root = (ViewGroup) getWindow().getDecorView().getRootView();
        ((ViewGroup) ((ViewGroup) root.findViewWithTag("giftbanner")).getChildAt(0)).getChildAt(1).performClick();
        root.findViewWithTag("gifticon").performClick();
    }

    @Override
    public void onLoaded(AdResult result) {
        // Each callback only prints, so what appears depends on the toString of the result or
        // request.
        System.out.println("onLoaded " + result);
    }

    @Override
    public void onError(AdRequest request) {
        System.out.println("onError " + request);
    }

    @Override
    public void onDisplayed(AdResult result) {
        System.out.println("onDisplayed " + result);
    }

    @Override
    public void onDismissed(AdResult result, boolean fullyWatched) {
        System.out.println("onDismissed " + result + " fullyWatched=" + fullyWatched);
    }
}
