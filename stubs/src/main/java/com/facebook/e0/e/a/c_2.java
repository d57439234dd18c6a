/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.e.a;

import com.facebook.e0.b.b_2;
import com.facebook.e0.f.d_2;

/** The Facebook bidder. */
public class c_2 extends b_2.Bidder {
    /** the price it bids; a test may raise another bidder's above it */
    public static double price = 1.0;

    c_2(String placementId, String token) {
        super("FACEBOOK_BIDDER", placementId, token, price);
    }

    public static class a_2 {
        private final String placementId;
        private final String token;

        public a_2(String appId, String placementId, d_2 format, String token) {
            this.placementId = placementId;
            this.token = token;
        }

        public c_2 a() {
            return new c_2(placementId, token);
        }
    }
}
