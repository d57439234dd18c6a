/* Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which cannot run here. */
package com.facebook.ads;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class BidderTokenProvider {

    private BidderTokenProvider() {
    }

    /** A token naming this app, which the bidder sends to the auction. */
    public static String getBidderToken(Context context) {
        return "fb-" + UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8));
    }
}
