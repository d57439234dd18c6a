/*
 * Records each adapter callback as one line in call order, so tests can compare the whole sequence
 * with a single list equality.
 */
package com.norvomex.ads.bidder;

import com.norvomex.ads.model.AdRequest;
import com.norvomex.ads.model.AdResult;

import java.util.ArrayList;
import java.util.List;

/** The app's listener in the adapter tests: records each callback as a line. */
class RecordingListener implements AdEventListener {
    final List<String> events = new ArrayList<>();

    @Override
    public void onLoaded(AdResult result) {
        events.add("loaded " + result.placementKey + " " + result.placementId);
    }

    @Override
    public void onError(AdRequest request) {
        events.add("error " + request.failReason);
    }

    @Override
    public void onDisplayed(AdResult result) {
        events.add("displayed " + result.placementKey);
    }

    @Override
    public void onDismissed(AdResult result, boolean fullyWatched) {
        events.add("dismissed " + fullyWatched);
    }
}
