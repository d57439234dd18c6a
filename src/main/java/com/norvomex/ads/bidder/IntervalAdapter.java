package com.norvomex.ads.bidder;

/**
 * Holds the config of adapters that reload a set time after a show.
 */
public abstract class IntervalAdapter extends AbstractAdapter {

    /**
     * With "dss": 60 in the settings, the rewarded test sees the next load 60 s after the show.
     */
    public abstract static class IntervalConfig extends BaseConfig {
        /** seconds after a show before the next load; 0 for none */
        public int dss;
    }
}
