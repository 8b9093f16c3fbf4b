/*
 * Wraps one value for integration payloads; the public constructors admit only strings, numbers
 * and booleans, equality and hashing follow that value, and IntegrationPayloadSerializer handles
 * serialization.
 */
package app.survey.answers

import com.talsano.surveys.infrastructure.serialization.IntegrationPayloadSerializer
import kotlinx.serialization.Serializable

@Serializable(IntegrationPayloadSerializer::class)
class IntegrationPayload private constructor(
    val value: Any
) {
    constructor(value: String) : this(value as Any)
    constructor(value: Number) : this(value as Any)
    constructor(value: Boolean) : this(value as Any)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IntegrationPayload

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
