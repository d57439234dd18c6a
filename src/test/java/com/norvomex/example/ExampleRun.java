/*
 * Runs ExampleActivity through onCreate under Robolectric and waits for creative downloads both
 * before and after showAll. It then prints how many native views and promotion slots were placed,
 * clicks the promotions, and prints the data URI of the activity that the click started.
 */
package com.norvomex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvomex.CreativeDownloads;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example Activity under Robolectric and prints what came back. Not a test: run it
 * with mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        CreativeDownloads.await();
        activity.showAll();
        // Waits a second time, after showAll, before the placed views are looked up.
        CreativeDownloads.await();

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ViewGroup banner = root.findViewWithTag("giftbanner");
        ViewGroup slots = (ViewGroup) banner.getChildAt(0);
        View icon = root.findViewWithTag("gifticon");
        System.out.println("native ad views in the container: " + activity.adContainer.getChildCount());
        System.out.println("placed: " + banner.getTag() + " with " + slots.getChildCount() + " slots, " + icon.getTag());

        activity.clickPromotions();
        // Advances the main looper by 200 ms so posted click handling runs before the started
        // activity is read; if nothing was started, getNextStartedActivity gives null and the next
        // call throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        System.out.println("banner click opens " + shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
