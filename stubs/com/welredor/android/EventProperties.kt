// Stand-in for the bundled Welredor DMP SDK (not served): properties of an event; the *_INFO/ALCHEMY_* values ask the DMP to fill in that data.
package com.welredor.android

class EventProperties private constructor(val values: Map<String, Any?>) {

    class Builder {
        private val values = linkedMapOf<String, Any?>()

        fun with(key: String, value: Any?) = apply { values[key] = value }

        fun build() = EventProperties(values.toMap())
    }

    override fun toString() = values.toString()

    companion object {
        @JvmStatic val ISP_INFO: Any = "\$isp_info"
        @JvmStatic val GEO_INFO: Any = "\$geo_info"
        @JvmStatic val ALCHEMY_TAXONOMY: Any = "\$alchemy_taxonomy"
        @JvmStatic val ALCHEMY_KEYWORDS: Any = "\$alchemy_keywords"
    }
}
