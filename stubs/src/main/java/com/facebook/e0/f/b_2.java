/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.f;

/** A bid: its price and the payload the winner's SDK loads. */
public class b_2 {
    private final String payload;
    private final String placementId;
    private final double price;
    private final String bidder;
    private final String token;

    public b_2(String payload, String placementId, double price, String bidder, String token) {
        this.payload = payload;
        this.placementId = placementId;
        this.price = price;
        this.bidder = bidder;
        this.token = token;
    }

    public String c() {
        return payload;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** the price */
    public double a() {
        return price;
    }

    /** the bidder's name */
    public String b() {
        return bidder;
    }

    /** the bidder's token */
    public String d() {
        return token;
    }
}
