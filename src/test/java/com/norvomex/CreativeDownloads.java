package com.norvomex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvomex.callback.CreativeCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** For tests and the example: waits for the SDK's creative downloads. */
public final class CreativeDownloads {

    private CreativeDownloads() {
    }

    /** Waits for the creative downloads queued so far, then runs what they posted to the UI. */
    public static void await() throws InterruptedException {
        // The executor runs one task at a time in order, so when this marker's callback fires,
        // every earlier download has finished.
        CountDownLatch done = new CountDownLatch(1);
        // Nothing is at this url, so the download fails fast; either callback releases the latch.
        IvySdk.getCreativePath("file:///none", new CreativeCallback() {
            @Override
            public void onSuccess(String path) {
                done.countDown();
            }

            @Override
            public void onFail() {
                done.countDown();
            }
        });
        // Fails the test after 10 s instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs what the downloads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
