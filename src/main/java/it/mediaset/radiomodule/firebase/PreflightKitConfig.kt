package it.mediaset.radiomodule.firebase

import it.mediaset.lab.preflight.kit.RTILabPreflightKitConfig

public class PreflightKitConfig {

    /**
     * Builds the kit config
     *
     * @return lab preflight kit configuration
     */
    fun getKitConfig(): RTILabPreflightKitConfig {
        // Uses the builder's defaults; no option is set here.
        return RTILabPreflightKitConfig.Builder().build()
    }
}
