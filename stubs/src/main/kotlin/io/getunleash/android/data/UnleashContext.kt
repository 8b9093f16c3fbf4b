package io.getunleash.android.data

/** Stand-in for the Unleash SDK's evaluation context (see io.getunleash.android.DefaultUnleash). */
data class UnleashContext(val properties: Map<String, String> = emptyMap()) {
    class Builder {
        private val properties = mutableMapOf<String, String>()

        fun properties(properties: MutableMap<String, String>) = apply { this.properties.putAll(properties) }

        fun build() = UnleashContext(properties.toMap())
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
