/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.a;

import com.facebook.e0.b.b_2.Bidder;

/** The AppLovin bidder: it bids for the app's package. */
public class a_2 extends Bidder {
    /** the price it bids; a test may raise it above another bidder's */
    public static double price = 1.0;

    a_2(String packageName, String token) {
        super("APPLOVIN_BIDDER", packageName, token, price);
    }

    public static class b_2 {
        private final String packageName;
        private final String token;

        public b_2(String packageName, String platform, com.facebook.e0.f.a_2 format, String token) {
            this.packageName = packageName;
            this.token = token;
        }

        public a_2 a() {
            return new a_2(packageName, token);
        }
    }
}
