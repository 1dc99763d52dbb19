/*
 * Stand-in for the Facebook Audience Network SDK's public API: why an ad failed to load.
 */
package com.facebook.ads;

public class AdError {
    private final int m_errorCode;
    private final String m_errorMessage;

    public AdError(int errorCode, String errorMessage) {
        m_errorCode = errorCode;
        m_errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return m_errorCode;
    }

    public String getErrorMessage() {
        return m_errorMessage;
    }
}
