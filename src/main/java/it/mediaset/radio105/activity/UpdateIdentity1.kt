/*
 * Identity function on Boolean that returns its argument unchanged.
 */
package it.mediaset.radio105.activity

internal object UpdateIdentity1 : (Boolean) -> Boolean {
    override fun invoke(value: Boolean) = value
}
