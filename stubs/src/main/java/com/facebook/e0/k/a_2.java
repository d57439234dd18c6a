/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.k;

import java.util.List;

/** The auction's result. */
public class a_2 {
    private final List<b_2> entries;

    public a_2(List<b_2> entries) {
        this.entries = entries;
    }

    /** The entries, best first. */
    public List<b_2> a() {
        return entries;
    }
}
