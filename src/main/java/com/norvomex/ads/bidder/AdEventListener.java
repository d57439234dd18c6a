package com.norvomex.ads.bidder;

import com.norvomex.ads.model.AdRequest;
import com.norvomex.ads.model.AdResult;

/**
 * Ad lifecycle callbacks; a failed load reports only its request, since no result exists yet.
 */
public interface AdEventListener {

    /**
     * callback on ad loaded successfully
     */
    void onLoaded(AdResult result);

    /**
     * callback on ad loaded failed
     */
    void onError(AdRequest request);

    /**
     * callback on ad displayed
     */
    void onDisplayed(AdResult result);

    /**
     * callback on ad closed
     */
    void onDismissed(AdResult result, boolean fullyWatched);

}
