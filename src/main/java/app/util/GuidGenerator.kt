package app.util

import java.util.UUID

/** Makes the random id that stands for an anonymous user in the concierge status request. */
class GuidGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
