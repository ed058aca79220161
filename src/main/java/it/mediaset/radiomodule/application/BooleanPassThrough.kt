/*
 * Identity on Booleans. Used as a filter, it keeps only true values.
 */
package it.mediaset.radiomodule.application

internal object BooleanPassThrough : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean = value
}
