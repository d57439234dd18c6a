/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.b;

import com.facebook.e0.k.a_2;

/** Hears the auction's result. */
public interface d_2 {
    void a(a_2 result);
}
