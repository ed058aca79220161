/*
 * A program detail record with eleven nullable properties and no defaults, so every one must be
 * passed; unlike its siblings it is not Serializable.
 */
package it.mediaset.radiomodule.api

data class DettaglioProgramma(
        val ora_programma: String?,
        val indice: String?,
        val descrizione: String?,
        val nome_programma: String?,
        val slug: String?,
        val image: MultiresImage?,
        val share: Share?,
        val hasPodcast: Boolean?,
        val hasReplica: Boolean?,
        val id: String?,
        val link: String?)
