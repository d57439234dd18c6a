/*
 * Base for one placement's ad adapter. The constructor parses the typed config from the request's
 * settings, and subclasses load and show the ad. The mark and notify helpers turn each outcome
 * into a listener callback or a logged SDK event. prepare must run first so that scheduleRetry
 * reloads on a real activity.
 */
package com.norvomex.ads.bidder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norvomex.IvySdk;
import com.norvomex.ads.model.AdRequest;
import com.norvomex.ads.model.AdResult;
import com.norvomex.util.AdLog;

/**
 * An adapter for one placement: parses its config from the request's settings and reports what
 * happens to the ad through the request's listener.
 */
public abstract class BaseAdapter<T extends AbstractAdapter.BaseConfig> extends AbstractAdapter {
    private static final String TAG = AdLog.tag(BaseAdapter.class);

    protected final Context context;
    protected final String placementKey;
    protected final AdRequest request;
    private final T config;
    private Activity activity;

    @SuppressWarnings("unchecked")
    public BaseAdapter(Context context, String placementKey, AdRequest request) {
        this.context = context;
        this.placementKey = placementKey;
        this.request = request;
        // createConfig runs inside this constructor, before the subclass's own field initialisers,
        // so it must not rely on them. The cast to T is unchecked, so a config of the wrong type
        // fails only where getConfig's result is used.
        this.config = (T) createConfig().parse(request.settings);
        AdLog.debug(TAG, placementKey + ": " + config.describe());
    }

    protected abstract T createConfig();

    public T getConfig() {
        return config;
    }

    public abstract String getPlacementId();

    public void prepare(Activity activity) {
        this.activity = activity;
    }

    public abstract void loadAd(Activity activity);

    public abstract void show2(Activity activity);

    public void destroy(Activity activity) {
    }

    public void release() {
    }

    public boolean isRewardedType() {
        return false;
    }

    private AdResult result() {
        return new AdResult(placementKey, getPlacementId());
    }

    protected void markLoaded() {
        request.listener.onLoaded(result());
    }

    protected void markFailed(String reason) {
        // Set before onError so the listener can read the reason from the request, as
        // RecordingListener does.
        request.failReason = reason;
        request.listener.onError(request);
    }

    protected void markDisplayed() {
        request.listener.onDisplayed(result());
    }

    protected void notifyDismissed(boolean fullyWatched) {
        request.listener.onDismissed(result(), fullyWatched);
    }

    /**
     * Clicks and show failures go to IvySdk.logEvent with the placement key and id, not to the
     * listener.
     */
    protected void markClicked() {
        AdLog.debug(TAG, placementKey + " clicked");
        IvySdk.logEvent("ad_clicked", eventParams());
    }

    protected void notifyShowFailed() {
        AdLog.warn(TAG, placementKey + " failed to show");
        IvySdk.logEvent("ad_show_failed", eventParams());
    }

    private Bundle eventParams() {
        Bundle bundle = new Bundle();
        bundle.putString("placement", placementKey);
        bundle.putString("placementId", getPlacementId());
        return bundle;
    }

    /** Loads again on the prepared activity that many seconds later. */
    protected void scheduleRetry(int seconds) {
        // Uses the activity that prepare stored, which is null if prepare never ran. The long
        // multiply keeps large delays from int overflow, e.g. 1800 s becomes 1,800,000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(activity), seconds * 1000L);
    }
}
