package com.norvomex;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norvomex.callback.CreativeCallback;
import com.norvomex.core.grid.GridConfig;
import com.norvomex.core.promote.PromoteUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The SDK's entry point: the app initialises it first with its Context and grid.
 */
public final class IvySdk {
    /**
     * The analytics events are logged under this tag, and the tests look for them there.
     */
    private static final String TAG = "IvySdk";
    /**
     * One thread, so downloads run one at a time in the order they were queued.
     * CreativeDownloads.await relies on this, and two downloads of one url never write the same
     * .part file at once.
     */
    private static final ExecutorService downloads = Executors.newSingleThreadExecutor();
    private static Context context;
    private static GridConfig gridConfig;

    private IvySdk() {
    }

    /** Keeps the context and grid, and starts downloading the promote apps' creatives. */
    public static void initialize(Context appContext, GridConfig grid) {
        // The application context, so the static field never holds on to an Activity.
        context = appContext.getApplicationContext();
        gridConfig = grid;
        // Only apps not installed get their creatives. These are queued with no callback, just to
        // fill the cache.
        for (JSONObject app : grid.getPromoteApps(context)) {
            for (String creative : new String[]{"gificon", "delicious_banner"}) {
                String url = app.optString(creative);
                // optString gives "" for a missing key, so an app without that creative is
                // skipped.
                if (!url.isEmpty()) {
                    getCreativePath(url, null);
                }
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Downloads the creative into the cache when it is not there, off the main thread, then hands
     * its local path to the callback, or calls onFail on any error.
     */
    public static void getCreativePath(final String url, final CreativeCallback callback) {
        downloads.execute(() -> {
            File file;
            try {
                file = PromoteUtils.getCreativeFile(url);
                // A cached file is reused as it is and is never downloaded again.
                if (!file.exists()) {
                    // The download goes to a .part file and is moved into place only once
                    // complete, so exists() never sees a half-written creative.
                    File tmp = new File(file.getPath() + ".part");
                    tmp.getParentFile().mkdirs();
                    try (InputStream in = new URL(url).openStream()) {
                        Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (Exception e) {
                Log.w(TAG, "creative not downloaded: " + url, e);
                if (callback != null) {
                    callback.onFail();
                }
                return;
            }
            // Both callbacks run on the download thread, not the main thread.
            if (callback != null) {
                callback.onSuccess(file.getPath());
            }
        });
    }

    public static boolean getGridConfigBoolean(String key, boolean defaultValue) {
        // Before initialize this always returns defaultValue.
        return gridConfig == null ? defaultValue : gridConfig.data.optBoolean(key, defaultValue);
    }

    /** The SDK's analytics event, written to the log with its parameters. */
    public static void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    public static void debugToast(String message) {
        // Needs initialize first, since it uses the stored context, and must be called from the
        // main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
