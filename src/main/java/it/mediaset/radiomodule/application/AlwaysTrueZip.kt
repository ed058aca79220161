/*
 * Zip combiner that returns true for every pair of consent flags, whatever their values.
 */
package it.mediaset.radiomodule.application

internal object AlwaysTrueZip : (Boolean, Boolean) -> Boolean {
    override fun invoke(gdprConsent: Boolean, analyticsConsent: Boolean): Boolean {
        return true
    }
}
