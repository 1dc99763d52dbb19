/*
 * Stand-in for the Vungle SDK, which is not to be had here: what its ads report.
 */
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd(boolean wasViewSuccessful, boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);
}
