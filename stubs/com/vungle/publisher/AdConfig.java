/*
 * Stand-in for the Vungle SDK, which is not to be had here: how an ad plays.
 */
package com.vungle.publisher;

public class AdConfig {
    private boolean m_incentivized;
    private boolean m_soundEnabled;
    private String m_placement;

    public void setIncentivized(boolean incentivized) {
        m_incentivized = incentivized;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        m_soundEnabled = soundEnabled;
    }

    public void setPlacement(String placement) {
        m_placement = placement;
    }

    @Override
    public String toString() {
        return "placement " + m_placement + (m_incentivized ? ", incentivized" : "") + (m_soundEnabled ? ", sound on" : "");
    }
}
