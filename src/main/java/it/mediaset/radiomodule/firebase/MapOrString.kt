package it.mediaset.radiomodule.firebase

/**
 * A labels map that remote config sends either as a JSON object or as a JSON string holding one;
 * MapOrStringDeserializer reads both forms into data.
 */
class MapOrString(val data: Map<String, String>)
