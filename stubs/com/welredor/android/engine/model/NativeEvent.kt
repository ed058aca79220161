// Stand-in for the bundled Welredor DMP SDK (not served): an event as the engine stores it.
package com.welredor.android.engine.model

data class NativeEvent(
    val name: String,
    val properties: Map<String, Any>,
    val time: Long,
    val sessionId: String?,
    val viewId: String?
)
