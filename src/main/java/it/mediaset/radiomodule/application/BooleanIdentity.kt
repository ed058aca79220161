/*
 * Identity on Booleans. Used as a filter, it keeps only true values.
 */
package it.mediaset.radiomodule.application

internal object BooleanIdentity : (Boolean) -> Boolean {
    override fun invoke(result: Boolean): Boolean = result
}
