// Stand-in for the bundled Gartetro consent manager (CMP, not served): called after each consent change.
package com.gartetro.iab;

public interface GartetroCMPChangeListener {
    void onConsentChanged();
}
