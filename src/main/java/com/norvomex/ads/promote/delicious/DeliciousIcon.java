/*
 * Places a single animated promotion icon at given screen coordinates over the activity window,
 * tagged "gifticon" so removeIcon and the duplicate check can find it. placeIcon finds the config
 * the same way the banner does: the grid first, then a bundled asset. It builds the view from the
 * shared delicious_icon layout with a frame image and an optional background, and shows the gif of
 * one chosen app. A click logs an event and then either dispatches an event naming the banner
 * creative or opens the promoted app directly. Bitmaps go through this class's own static cache.
 */
package com.norvomex.ads.promote.delicious;

import app.res.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvomex.AssetUtils;
import com.norvomex.IvySdk;
import com.norvomex.callback.CreativeCallback;
import com.norvomex.core.grid.GridConfig;
import com.norvomex.core.promote.PromoteUtils;
import com.norvomex.events.EventDispatcher;
import com.norvomex.util.AdLog;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DeliciousIcon {
    private static final String logTag = AdLog.tag(DeliciousIcon.class);
    /**
     * A bitmap cache separate from the banner's, keyed by asset path and kept for the life of the
     * process. Images decoded here are not shared with DeliciousBanner.
     */
    private static HashMap<String, Bitmap> iconBitmapCache = new HashMap<>();

    /**
     * Removes the view tagged "gifticon" from the window root. It does nothing when there is no
     * activity or no icon.
     */
    public static void removeIcon(PromoteUtils utils) {
        Activity activity = utils.getActivity();
        if (activity != null) {
            FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            View iconView = content.findViewWithTag("gifticon");
            if (iconView != null) {
                content.removeView(iconView);
            }
        }
    }

    /**
     * Adds one icon of size width by height at x, y unless a "gifticon" view is already present.
     * It returns without adding a view when no config is found or the bundled one is unparsable,
     * when "icon" is absent or not an object, or when no promoted app can be picked.
     */
    public static void placeIcon(PromoteUtils utils, GridConfig grids, int x, int y, int width, int height) {
        Activity activity = utils.getActivity();
        if (activity != null) {
            FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            if (content.findViewWithTag("gifticon") != null) {

                Log.w(logTag, "Delicious already placed in the screen");
                //already showed
                return;
            }
            JSONObject deliciousConfig = null;

            deliciousConfig = grids.deliciousConfig;

            if (deliciousConfig == null) {
                Log.w(logTag, "No delicious config found in grid file, try to fetch from assets/delicious/delicious.json");
                InputStream is = AssetUtils.openAsset(activity, "delicious/delicious.json");
                if (is != null) {
                    try {
                        deliciousConfig = new JSONObject(AssetUtils.readString(is));
                    } catch (Throwable e) {
                        Log.e(logTag, "error parse deliciouse into json", e);
                        return;
                    }
                } else {
                    Log.w(logTag, "delicious file not found in assets, forgot ?");
                    return;
                }
            }
            if (!deliciousConfig.has("icon")) {
                Log.w(logTag, "no delicious icon defined, show delicious icon is not possible");
                return;
            }
            // has() passes for a value of any type, so optJSONObject still guards the case where
            // "icon" is not an object.
            final JSONObject iconJson = deliciousConfig.optJSONObject("icon");
            if (iconJson == null) {
                return;
            }

            View view =
                    activity.getLayoutInflater().inflate(R.layout.delicious_icon, null);
            ImageView icon_bg = view.findViewById(R.id.icon_bg);
            final GifImageView icon_anim = view.findViewById(R.id.icon_anim);
            ImageView icon_frame = view.findViewById(R.id.icon_frame);
            Bitmap icon_frame_bmp = loadBitmap(activity, "delicious-ad.png");
            if (icon_frame_bmp != null && !icon_frame_bmp.isRecycled()) {
                icon_frame.setImageBitmap(icon_frame_bmp);
            }
            // Unlike in the banner, the offsets are used as raw pixels with no scaling, and each
            // is applied to both opposite sides.
            int offsetX = iconJson.optInt("offsetX", 0);
            int offsetY = iconJson.optInt("offsetY", 0);
            icon_anim.setPadding(offsetX, offsetY, offsetX, offsetY);
            String iconResName = iconJson.optString("bg");
            if (iconResName != null && !"".equals(iconResName)) {
                Bitmap bmp = loadBitmap(activity, iconResName);
                if (bmp != null) {
                    icon_bg.setImageBitmap(bmp);
                }
            }
            // Only one app is shown; a null result means none could be picked and the icon is not
            // placed.
            final JSONObject creative = grids.pickPromoteApp(activity, 4);
            if (creative == null) {
                IvySdk.debugToast("No gif delicious valid");
                return;
            }

            Log.w(logTag, "Display delicious icon: " + creative.optString("gificon"));
            try {
                // The gif is set on the UI thread once its path is resolved. If that fails or the
                // file is absent, the icon shows only its frame and background yet is still added
                // and clickable.
                IvySdk.getCreativePath(creative.optString("gificon"), new CreativeCallback() {
                    @Override
                    public void onSuccess(String path) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File file =
                                            new File(path);
                                    Log.w(logTag, "File size: " + file.length());

                                    if (file.exists()) {
                                        final GifDrawable gifFromFile = new GifDrawable(path);
                                        icon_anim.setImageDrawable(gifFromFile);
                                        gifFromFile.start();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.debug(logTag, "icon clicked, start the promote video activity");

                    String packageName = creative.optString("package");
                    Bundle bundle = new Bundle();
                    bundle.putString("promoteapp", packageName);
                    IvySdk.logEvent("click_delicious_icon", bundle);
                    // The banner route is taken only when the grid flag is on (default true) and
                    // the creative's delicious_banner file is cached. In that case an event
                    // carrying the package and the creative's folder is dispatched instead of
                    // opening the app.
                    boolean enable_delicious_banner = IvySdk.getGridConfigBoolean("enable_delicious_banner", true);
                    String filePath = creative.optString("delicious_banner");
                    if (enable_delicious_banner && filePath != null && !"".equals(filePath) && PromoteUtils.isCreativeCached(filePath)) {
                        try {
                            String folder = PromoteUtils.getCreativeFolder(filePath);
                            JSONObject notify = new JSONObject();
                            notify.put("package", packageName);
                            notify.put("filePath", folder);
                            AdLog.error(logTag, "Click delicious: " + packageName);
                            AdLog.error(logTag, "Banner Res: " + folder);
                            // event id for a delicious icon click that opens the banner
                            EventDispatcher.getInstance().sendEvent(-505, notify);

                        } catch (Exception e) {
                            // If building or sending the event throws, the click falls back to
                            // opening the promoted app directly.
                            e.printStackTrace();
                            AssetUtils.openPromoteApp(activity, packageName, "delicious-icon", creative);
                        }
                    } else {
                        AssetUtils.openPromoteApp(activity, packageName, "delicious-icon", creative);
                    }
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = x;
            params.topMargin = y;
            // The tag lets removeIcon and the duplicate check above find this view.
            view.setTag("gifticon");

            content.addView(view, params);
        }
    }

    /**
     * Same rules as the banner's loadBitmap: recycled entries are evicted and decoded again, and a
     * missing asset or a failed decode returns null without caching anything.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (iconBitmapCache.containsKey(path)) {
            Bitmap bmp = iconBitmapCache.get(path);
            if (bmp != null && bmp.isRecycled() == false) {
                return bmp;
            }
            iconBitmapCache.remove(path);
        }
        try (InputStream is = AssetUtils.openAsset(context, path)) {
            if (is != null) {
                Bitmap bmp = BitmapFactory.decodeStream(is);
                if (bmp != null) {
                    iconBitmapCache.put(path, bmp);
                    return bmp;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


}
