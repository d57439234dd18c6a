package com.norvomex.ads.bidder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norvomex.ads.model.AdRequest;

import java.util.Map;

/**
 * An adapter whose ad the app renders into its own views.
 */
public abstract class BaseNativeAdapter<T extends AbstractAdapter.BaseConfig> extends BaseAdapter<T> {

    /**
     * The config is parsed from requestSettings.settings by BaseAdapter, as for other adapters.
     */
    public BaseNativeAdapter(Context context, String placementKey, AdRequest requestSettings) {
        super(context, placementKey, requestSettings);
    }

    /** Renders the loaded ad into the views the app names; false when there is no ad. */
    public abstract boolean renderInto(Activity activity, Map<String, View> views);
}
