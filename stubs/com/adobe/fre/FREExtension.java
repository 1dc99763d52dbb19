/*
 * Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which is not to be had outside
 * the AIR SDK. The runtime loads an extension's initializer through this interface.
 */
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
