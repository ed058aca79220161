/*
 * Pairs a section id with an optional payload that describes a navigation target.
 */
package it.mediaset.radio105.navigation

data class NavigationCommand(val sectionId: Int, val data: Any? = null)
