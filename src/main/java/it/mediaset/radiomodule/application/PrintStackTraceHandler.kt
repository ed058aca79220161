/*
 * Error handler that prints the throwable's stack trace to standard error.
 */
package it.mediaset.radiomodule.application

internal object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
