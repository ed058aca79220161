/*
 * Error callback that swallows any throwable and does nothing with it.
 */
package it.mediaset.radio105.activity

internal object IgnoreError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
