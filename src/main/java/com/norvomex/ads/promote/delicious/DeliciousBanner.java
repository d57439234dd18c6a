/*
 * Builds a horizontally scrolling strip of animated promotion icons on a background image from the
 * assets, and lays it over the activity window as a tagged overlay. placeBanner finds the config
 * in the grid or in a bundled asset. It hands the view building to createBanner, then attaches the
 * result under the "giftbanner" tag. removeBanner and placeBanner's duplicate check both look the
 * view up through that tag, so the tag is the only record that a banner is showing. loadBitmap
 * decodes asset images into a static cache that every banner built here shares.
 */
package com.norvomex.ads.promote.delicious;

import app.res.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvomex.AssetUtils;
import com.norvomex.IvySdk;
import com.norvomex.callback.CreativeCallback;
import com.norvomex.core.grid.GridConfig;
import com.norvomex.core.promote.PromoteUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DeliciousBanner {

    /**
     * Decoded asset bitmaps keyed by asset path. The map is static, so a bitmap decoded for one
     * banner is reused by later banners for the life of the process, until it is found recycled.
     */
    private static HashMap<String, Bitmap> bannerBitmapCache = new HashMap<>();


    /**
     * Undoes placeBanner by finding the view through the "giftbanner" tag on the window's root
     * view. It does nothing when there is no activity or no banner is attached.
     */
    public static void removeBanner(PromoteUtils utils) {

        Activity activity = utils.getActivity();
        if (activity != null) {
            FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            View bannerView = content.findViewWithTag("giftbanner");
            if (bannerView != null) {
                content.removeView(bannerView);
            }
        }
    }

    /**
     * Builds the banner view without attaching it. Every size in the JSON is in pixels of the
     * background bitmap and is scaled by h divided by that bitmap's height. Returns null when the
     * background asset cannot be loaded, and throws if "bg", "icon", "iconFrameWidth",
     * "iconFrameHeight" or "iconSpace" is missing.
     */
    static public View createBanner(Activity activity, GridConfig gridConfig, int id, JSONObject json, float h, ClickListener listener) throws Exception {

        HorizontalScrollView root = new HorizontalScrollView(activity);
        Bitmap bmp = loadBitmap(activity, json.getString("bg"));
        if (bmp == null) {
            IvySdk.debugToast("No banner bg found");
            return null;
        }
        root.setBackground(new BitmapDrawable(activity.getResources(), bmp));
        // Float division gives the scale from asset pixels to screen pixels. For h = 150 and a
        // background 300 px tall, alpha is 0.5, so a paddingLeft of 40 becomes 20 and an
        // iconFrameWidth of 120 becomes 60.
        float alpha = h / bmp.getHeight();

        int paddingUp = (int) (json.optInt("paddingUp", 0) * alpha);
        int paddingLeft = (int) (json.optInt("paddingLeft", 0) * alpha);
        int paddingRight = (int) (json.optInt("paddingRight", 0) * alpha);

        LinearLayout decorView = new LinearLayout(activity);
        decorView.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(decorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        decorView.setPadding(paddingLeft, paddingUp, paddingRight, 0);
        decorView.setClipToPadding(false);

        // Starts the icon row 1000 px to the left and slides it in over one second. The overshoot
        // interpolator carries it slightly past its resting place before it settles.
        decorView.setTranslationX(-1000.0f);
        decorView.animate().setDuration(1000).translationX(0.0f).setInterpolator(new OvershootInterpolator()).start();

        JSONObject iconJson = json.getJSONObject("icon");

        int frameW = (int) (json.getInt("iconFrameWidth") * alpha);
        int frameH = (int) (json.getInt("iconFrameHeight") * alpha);
        int space = (int) (json.getInt("iconSpace") * alpha);

        List<JSONObject> icons = gridConfig.getPromoteApps(activity);
        LayoutInflater inflater
                = activity.getLayoutInflater();
        boolean iconAdded = false;
        for (final JSONObject icon : icons) {
            //活动卡片只显示gif
            if (!PromoteUtils.isCreativeCached(icon.optString("gificon"))) {
                continue;
            }

            View view = inflater.inflate(R.layout.delicious_icon, null);
            ImageView icon_bg = view.findViewById(R.id.icon_bg);
            final GifImageView icon_anim = view.findViewById(R.id.icon_anim);
            // The same inset goes on opposite sides, so an offsetX of 10 after scaling narrows the
            // gif by 20 px and keeps it centred in its slot.
            int offsetX = (int) (iconJson.optInt("offsetX", 0) * alpha);
            int offsetY = (int) (iconJson.optInt("offsetY", 0) * alpha);
            icon_anim.setPadding(offsetX, offsetY, offsetX, offsetY);
            String iconResName = iconJson.optString("bg");
            if (iconResName != null && !"".equals(iconResName)) {
                Bitmap bmp2 = loadBitmap(activity, iconResName);
                if (bmp2 != null) {
                    icon_bg.setImageBitmap(bmp2);
                }
            }
            try {
                // The drawable is set inside runOnUiThread so the view is touched on the UI
                // thread, whichever thread delivers the callback. If the lookup fails or the file
                // is absent, the slot stays in the row showing only its background.
                IvySdk.getCreativePath(icon.optString("gificon"), new CreativeCallback() {
                    @Override
                    public void onSuccess(String path) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File file =
                                            new File(path);
                                    if (file.exists()) {
                                        final GifDrawable gifFromFile = new GifDrawable(path);
                                        icon_anim.setImageDrawable(gifFromFile);
                                        gifFromFile.start();
                                    }

                                } catch (Throwable e) {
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
                    if (listener != null) {
                        listener.onItemClick(v, icon);
                    }

                }
            });
            // Each slot gets the scaled frame size, with the scaled icon space as its right
            // margin. The row wraps its content, so the scroll view starts scrolling once the
            // slots are wider than the banner.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(frameW, frameH);
            params2.rightMargin = space;
            decorView.addView(view, params2);
            iconAdded = true;
        }

        // When no icon qualified, the view is still returned, only hidden. placeBanner will
        // therefore attach it and the tag will be taken.
        if (!iconAdded) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }

        return root;
    }

    public static interface ClickListener {
        public void onItemClick(View view, JSONObject iconJson);
    }

    /**
     * Shows the banner at x, y with the given size unless a view already carries the "giftbanner"
     * tag; height also sets createBanner's scale. The call ends without showing anything if both
     * config sources are missing or the bundled one is unparsable, if the config has no "banner",
     * or if the view comes back null.
     */
    public static void placeBanner(final PromoteUtils utils, final GridConfig grids, int x, int y, int width, int height) {

        Activity activity = utils.getActivity();
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().getRootView();
        if (content.findViewWithTag("giftbanner") != null) {
            //already showed
            Log.w("Delicious", "Deliciouse banner already placed, ignore this call");
            return;
        }

        JSONObject deliciousConfig = null;
        View bannerView;
        try {
            deliciousConfig = grids.deliciousConfig;
            if (deliciousConfig == null) {
                Log.w("Delicious", "No delicious config found in grid file, try to fetch from assets/delicious/delicious.json");
                InputStream is = AssetUtils.openAsset(activity, "delicious/delicious.json");
                if (is != null) {
                    try {
                        deliciousConfig = new JSONObject(AssetUtils.readString(is));
                    } catch (Throwable e) {
                        Log.e("Delicious", "error parse deliciouse into json", e);
                        return;
                    }
                } else {
                    Log.w("Delicious", "delicious file not found in assets, forgot ?");
                    return;
                }
            }

            if (!deliciousConfig.has("banner")) {
                Log.w("Delicious", "no delicious banner defined, show delicious banner is not possible");
                return;
            }

            JSONObject deliciousBanner = deliciousConfig.getJSONObject("banner");
            bannerView = createBanner(utils.getActivity(), grids, -1, deliciousBanner, height, new ClickListener() {
                @Override
                public void onItemClick(View view, final JSONObject iconJson) {
                    // The click is acted on 200 ms later through the PromoteUtils handler. It
                    // clears the view's selected state, opens the promoted package with source
                    // "delicious-banner" and logs click_delicious_banner with that package.
                    utils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            view.setSelected(false);
                            String packageName = iconJson.optString("package");

                            AssetUtils.openPromoteApp(activity, packageName, "delicious-banner", iconJson);
                            Bundle bundle = new Bundle();
                            bundle.putString("promoteapp", packageName);
                            IvySdk.logEvent("click_delicious_banner", bundle);
                        }
                    }, 200);

                }
            });

            if (bannerView == null) {
                Log.e("Delicious", "Not able to display the banner");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        params.width = width;
        params.height = height;
        // The tag is set before adding, so removeBanner and the duplicate check at the top of this
        // method can find the view.
        bannerView.setTag("giftbanner");
        content.addView(bannerView, params);
    }

    /**
     * Returns the cached bitmap unless it has been recycled, in which case the entry is dropped
     * and the asset is decoded again. A missing asset, a failed decode or any thrown error gives
     * null and caches nothing. Try-with-resources closes the stream and accepts a null stream.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (bannerBitmapCache.containsKey(path)) {
            Bitmap bmp = bannerBitmapCache.get(path);
            if (bmp != null && bmp.isRecycled() == false) {
                return bmp;
            }
            bannerBitmapCache.remove(path);
        }

        try (InputStream is = AssetUtils.openAsset(context, path)) {

            if (is != null) {
                Bitmap bmp = BitmapFactory.decodeStream(is);
                if (bmp != null) {
                    bannerBitmapCache.put(path, bmp);
                    return bmp;
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
