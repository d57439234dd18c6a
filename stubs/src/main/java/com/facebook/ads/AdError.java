/* Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which cannot run here. */
package com.facebook.ads;

import android.content.Context;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int INTERNAL_ERROR_CODE = 2001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** Why a load fails: the SDK is not initialised, or a placement or bid is empty; else null. */
    static AdError forLoad(Context context, String... required) {
        // Loads fail only for these two reasons here, while the real SDK can also fail on network
        // and server errors.
        if (!AudienceNetworkAds.isInitialized(context)) {
            return new AdError(INTERNAL_ERROR_CODE, "SDK not initialized");
        }
        for (String value : required) {
            if (value == null || value.isEmpty()) {
                return new AdError(NO_FILL_ERROR_CODE, "No fill without a placement and bid");
            }
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
