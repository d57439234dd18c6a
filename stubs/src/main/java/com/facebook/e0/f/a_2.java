/* Stand-in for the bidding library that the rewarded adapter calls under obfuscated names; it runs the auction here and connects to no server. */
package com.facebook.e0.f;

/** AppLovin's ad formats. */
public enum a_2 {
    REWARDED_VIDEO
}
