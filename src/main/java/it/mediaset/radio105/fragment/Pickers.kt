/*
 * Holds one shared tag string naming the time picker fragment.
 */
package it.mediaset.radio105.fragment

const val TIME_PICKER_TAG = "TimePickerFragment"
