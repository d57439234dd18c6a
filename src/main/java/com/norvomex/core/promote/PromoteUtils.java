package com.norvomex.core.promote;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.norvomex.IvySdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The promotion helpers of one Activity, and the creative cache: one folder a creative, in the
 * app's cache dir.
 */
public class PromoteUtils {
    private final Activity activity;
    /**
     * Bound to the main looper, so its posts run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PromoteUtils(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Handler getHandler() {
        return handler;
    }

    /** The folder of the cache that holds the creative downloaded from url. */
    public static String getCreativeFolder(String url) {
        // A name-based UUID of the url's UTF-8 bytes, so the same url maps to the same folder on
        // every run. Needs IvySdk.initialize first for the context.
        String name = UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString();
        return new File(new File(IvySdk.getContext().getCacheDir(), "creatives"), name).getPath();
    }

    /** Where the creative downloaded from url is stored, named as the url names it. */
    public static File getCreativeFile(String url) {
        // The url's last path segment, e.g. ".../one.gif" gives "one.gif". A url without one gives
        // "creative".
        String name = Uri.parse(url).getLastPathSegment();
        return new File(getCreativeFolder(url), name == null ? "creative" : name);
    }

    public static boolean isCreativeCached(String url) {
        // A null or empty url is false without touching the cache.
        return url != null && !url.isEmpty() && getCreativeFile(url).exists();
    }
}
