package com.norvomex.core.grid;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The grid: the app's remote config, as JSON.
 */
public class GridConfig {
    /** the kind of promotion that shows an app's GIF icon, its "gificon" creative */
    public static final int KIND_GIF_ICON = 4;

    /**
     * The whole grid; IvySdk reads its booleans from here.
     */
    public final JSONObject data;
    /** the grid's "delicious" object, null when it has none */
    public final JSONObject deliciousConfig;

    public GridConfig(JSONObject data) {
        this.data = data;
        // optJSONObject gives null when the key is missing or is not an object.
        this.deliciousConfig = data.optJSONObject("delicious");
    }

    /** The grid's "promote" apps that are not installed on the device. */
    public List<JSONObject> getPromoteApps(Context context) {
        List<JSONObject> apps = new ArrayList<>();
        JSONArray promote = data.optJSONArray("promote");
        // With no "promote" array the list is empty. Entries that are not objects are skipped.
        for (int i = 0; promote != null && i < promote.length(); i++) {
            JSONObject app = promote.optJSONObject(i);
            // Installed state is checked on every call, so an app installed since the last call
            // drops out.
            if (app != null && !isInstalled(context, app.optString("package"))) {
                apps.add(app);
            }
        }
        return apps;
    }

    /** The first promote app that has the creative the kind names, else null. */
    public JSONObject pickPromoteApp(Context context, int kind) {
        // Only the GIF-icon kind is served; any other kind gets null.
        if (kind != KIND_GIF_ICON) {
            return null;
        }
        // Apps are taken in grid order. In the tests the first is com.example.one, since the
        // installed app is skipped.
        for (JSONObject app : getPromoteApps(context)) {
            if (!app.optString("gificon").isEmpty()) {
                return app;
            }
        }
        return null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0: only whether the package exists is checked.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
