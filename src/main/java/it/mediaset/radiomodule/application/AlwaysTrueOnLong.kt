/*
 * Maps each interval tick to true and drops the tick count.
 */
package it.mediaset.radiomodule.application

internal object AlwaysTrueOnLong : (Long) -> Boolean {
    override fun invoke(value: Long): Boolean = true
}
