/*
 * Callback that calls update(true) on the given activity each time it is invoked.
 */
package it.mediaset.radio105.activity

internal class UpdateRetry(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.update(true)
    }
}
