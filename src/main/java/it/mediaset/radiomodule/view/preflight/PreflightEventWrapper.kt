/*
 * Sealed wrapper that lets one value carry either preflight event type. Each subclass narrows
 * event to its own type, and event defaults to null.
 */
package it.mediaset.radiomodule.view.preflight

import it.mediaset.lab.preflight.kit.PreflightFlowEvent
import it.mediaset.lab.preflight.kit.internal.FlowEvent

sealed class PreflightEventWrapper<out T>(open val event: T? = null){

    data class PreflightFlowEventWrapper(override val event: PreflightFlowEvent? = null) : PreflightEventWrapper<PreflightFlowEvent>()

    data class FlowEventWrapper(override val event: FlowEvent? = null) : PreflightEventWrapper<FlowEvent>()

}
