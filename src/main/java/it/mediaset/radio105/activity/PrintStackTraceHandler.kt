/*
 * Error callback that prints the throwable's stack trace to standard error.
 */
package it.mediaset.radio105.activity

internal object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
