package it.mediaset.radiomodule.firebase

/**
the following keys correspond to the name of the variable inside the firebase remote config json
 */
enum class AdUnitKey(val value : String) {
    /**
     * Each value, dots included, must equal the remote config key exactly.
     */
    home("dfp.adunit.home"),
    other("dfp.adunit.other")
}
