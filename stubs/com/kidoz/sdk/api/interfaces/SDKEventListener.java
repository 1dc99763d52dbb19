/*
 * Stand-in for the Kidoz SDK, which is not to be had here: what the SDK's initialization reports.
 */
package com.kidoz.sdk.api.interfaces;

public interface SDKEventListener {
    void onInitSuccess();

    void onInitError(String msg);
}
