// Stand-in for the bundled Gartetro consent manager (CMP, not served): the CMP's configuration as the consent page script takes it.
package com.gartetro.iab.internal;

import com.gartetro.iab.GartetroCMPConfig;

public final class GartetroCMPInternal {

    private GartetroCMPInternal() {
    }

    /** The custom CSS, or none. */
    public static String getCustomStyle(GartetroCMPConfig config) {
        return config.getCssContent();
    }

    /** The JSON configuration given to the CMP, or an empty object. */
    public static String getJsonConfig(GartetroCMPConfig config) {
        return config.getJsonContent() != null && !config.getJsonContent().isEmpty() ? config.getJsonContent() : "{}";
    }

    /** Accept/reject requests are carried out at once here, so none is ever pending. */
    public static boolean getPendingTask(String task) {
        return false;
    }
}
