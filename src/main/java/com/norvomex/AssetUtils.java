package com.norvomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Reads the library's assets and opens promoted apps.
 */
public final class AssetUtils {

    /**
     * Static helpers only; the constructor is never meant to be called.
     */
    private AssetUtils() {
    }

    /** The asset's stream, or null when it is missing. */
    public static InputStream openAsset(Context context, String path) {
        // Any IOException, including a missing asset, returns null, so callers must check for it.
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The stream's UTF-8 text; closes the stream. */
    public static String readString(InputStream is) throws IOException {
        // The try-with-resources closes the given stream even when reading throws, so the caller
        // must not use it afterwards.
        try (InputStream in = is) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the promoted app's store page, with the source as its referrer. */
    public static void openPromoteApp(Activity activity, String packageName, String source, JSONObject creative) {
        Uri uri = Uri.parse("market://details").buildUpon()
                .appendQueryParameter("id", packageName)
                .appendQueryParameter("referrer", source)
                .build();
        // The store page opens from the given Activity.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
