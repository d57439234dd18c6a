/* Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which cannot run here. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
