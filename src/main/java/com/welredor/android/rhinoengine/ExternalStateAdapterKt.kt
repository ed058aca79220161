/*
 * Names the data bank to state map shape that ExternalStateAdapter handles.
 */
package com.welredor.android.rhinoengine

internal typealias ParsedState = Map<String, Map<String, Any>>
