package com.norvomex.ads.bidder;

import org.json.JSONObject;

/**
 * Root of the ad adapters; holds the config type they parse from a placement's settings.
 */
public abstract class AbstractAdapter {

    /**
     * A placement's config. parse fills it from the request's settings JSON and returns the config
     * to use.
     */
    public abstract static class BaseConfig {
        public abstract BaseConfig parse(JSONObject data);

        /**
         * The one-line summary that BaseAdapter logs when it is constructed.
         */
        protected abstract String describe();
    }
}
