/*
 * Holds an empty class with no members or behaviour.
 */
package it.mediaset.radio105.adapter

@Suppress("unused")
class Banner {
}
