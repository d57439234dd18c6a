/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.b;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.e0.k.a_2;
import com.norvomex.ads.bidding.BidRequest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The auction among the bidders it was built with. */
public class b_2 {
    private final List<Bidder> bidders;

    b_2(List<Bidder> bidders) {
        this.bidders = bidders;
    }

    /** A bidder: bids for its placement with its token. */
    public static class Bidder {
        private final String name;
        private final String placementId;
        private final String token;
        private final double price;

        protected Bidder(String name, String placementId, String token, double price) {
            this.name = name;
            this.placementId = placementId;
            this.token = token;
            this.price = price;
        }

        com.facebook.e0.k.b_2 bid() {
            return new com.facebook.e0.k.b_2(name,
                    new com.facebook.e0.f.b_2(token + ":" + placementId, placementId, price, name, token));
        }
    }

    /** Builds the auction from the bidders added. */
    public static class c_2 {
        private final List<Bidder> bidders = new ArrayList<>();

        public c_2 a(Bidder bidder) {
            bidders.add(bidder);
            return this;
        }

        public b_2 b() {
            return new b_2(new ArrayList<>(bidders));
        }
    }

    /**
     * Asks each bidder for a bid and calls back on the main looper with the bids, best price first.
     * The stand-in connects to no url.
     */
    public void i(String url, BidRequest request, d_2 callback) {
        List<com.facebook.e0.k.b_2> entries = new ArrayList<>();
        for (Bidder bidder : bidders) {
            entries.add(bidder.bid());
        }
        entries.sort(Comparator.comparingDouble((com.facebook.e0.k.b_2 entry) -> entry.a().a()).reversed());
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new a_2(entries)));
    }

    /** Tells the winner it won. */
    public void f(com.facebook.e0.k.b_2 winner) {
        Log.d("Auction", "winner " + winner.c() + " notified");
    }
}
