/*
 * A second identity function on Boolean that returns its argument as given.
 */
package it.mediaset.radio105.activity

internal object UpdateIdentity2 : (Boolean) -> Boolean {
    override fun invoke(value: Boolean) = value
}
