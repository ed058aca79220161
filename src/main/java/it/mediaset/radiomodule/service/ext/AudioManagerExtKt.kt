/*
 * Maps the integer type code of an AudioDeviceInfo to a readable upper-case name through a lookup
 * table that is built once, on first use, and shared by every call.
 */
@file:JvmName("AudioManagerExtKt")

package it.mediaset.radiomodule.service.ext

import android.media.AudioDeviceInfo
import android.util.SparseArray

/**
 * The table is filled lazily, so nothing is allocated until the first getTypeString call.
 * SparseArray keys on the int type code directly, without boxing it.
 */
private val DEVICE_TYPE_NAME by lazy {
    SparseArray<String>().apply {
        put(AudioDeviceInfo.TYPE_UNKNOWN, "UNKNOWN")
        put(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, "BUILTIN_EARPIECE")
        put(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, "BUILTIN_SPEAKER")
        put(AudioDeviceInfo.TYPE_WIRED_HEADSET, "WIRED_HEADSET")
        put(AudioDeviceInfo.TYPE_WIRED_HEADPHONES, "WIRED_HEADPHONES")
        put(AudioDeviceInfo.TYPE_LINE_ANALOG, "LINE_ANALOG")
        put(AudioDeviceInfo.TYPE_LINE_DIGITAL, "LINE_DIGITAL")
        put(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, "BLUETOOTH_SCO")
        put(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, "BLUETOOTH_A2DP")
        put(AudioDeviceInfo.TYPE_HDMI, "HDMI")
        put(AudioDeviceInfo.TYPE_HDMI_ARC, "HDMI_ARC")
        put(AudioDeviceInfo.TYPE_USB_DEVICE, "USB_DEVICE")
        put(AudioDeviceInfo.TYPE_USB_ACCESSORY, "USB_ACCESSORY")
        put(AudioDeviceInfo.TYPE_DOCK, "DOCK")
        put(AudioDeviceInfo.TYPE_FM, "FM")
        put(AudioDeviceInfo.TYPE_BUILTIN_MIC, "BUILTIN_MIC")
        put(AudioDeviceInfo.TYPE_FM_TUNER, "FM_TUNER")
        put(AudioDeviceInfo.TYPE_TV_TUNER, "TV_TUNER")
        put(AudioDeviceInfo.TYPE_TELEPHONY, "TELEPHONY")
        put(AudioDeviceInfo.TYPE_AUX_LINE, "AUX_LINE")
        put(AudioDeviceInfo.TYPE_IP, "IP")
        put(AudioDeviceInfo.TYPE_BUS, "BUS")
        put(AudioDeviceInfo.TYPE_USB_HEADSET, "USB_HEADSET")
        put(AudioDeviceInfo.TYPE_HEARING_AID, "HEARING_AID")
        put(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE, "BUILTIN_SPEAKER_SAFE")
        put(AudioDeviceInfo.TYPE_REMOTE_SUBMIX, "REMOTE_SUBMIX")
        put(AudioDeviceInfo.TYPE_BLE_HEADSET, "BLE_HEADSET")
        put(AudioDeviceInfo.TYPE_BLE_SPEAKER, "BLE_SPEAKER")
        // echo reference type is not part of the public SDK constants
        put(28, "ECHO_REFERENCE")
        put(AudioDeviceInfo.TYPE_HDMI_EARC, "HDMI_EARC")
        put(AudioDeviceInfo.TYPE_BLE_BROADCAST, "BLE_BROADCAST")
    }
}

/**
 * SparseArray returns null for a code that was never put above, so any unlisted device type yields
 * UNDEFINED instead of throwing.
 */
fun AudioDeviceInfo.getTypeString() = DEVICE_TYPE_NAME[type] ?: "UNDEFINED"
