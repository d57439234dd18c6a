/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.k;

/** One entry of the auction's result: a bidder's name and its bid. */
public class b_2 {
    private final String name;
    private final com.facebook.e0.f.b_2 bid;

    public b_2(String name, com.facebook.e0.f.b_2 bid) {
        this.name = name;
        this.bid = bid;
    }

    public String c() {
        return name;
    }

    public com.facebook.e0.f.b_2 a() {
        return bid;
    }
}
