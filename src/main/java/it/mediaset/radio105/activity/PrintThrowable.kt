/*
 * Error callback that prints the throwable's string form to standard output, with no stack trace.
 */
package it.mediaset.radio105.activity

internal object PrintThrowable : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        print(throwable)
    }
}
