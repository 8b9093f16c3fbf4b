/*
 * Event context; @JvmOverloads lets Java callers omit the custom keys map.
 */
package app.events

data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap()
)
