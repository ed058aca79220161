/*
 * Exposes the current Media3 Player as a nullable value.
 */
package it.mediaset.radiomodule.service.media3.interfaces

import androidx.media3.common.Player

interface IPlayerProvider {
    fun getPlayer(): Player?
}
