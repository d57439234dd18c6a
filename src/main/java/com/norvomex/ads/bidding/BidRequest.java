package com.norvomex.ads.bidding;

/**
 * The request an adapter hands to the auction.
 */
public class BidRequest {
}
