package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
 * Write-only strategy: it declares serialize but no matching deserialize.
 */
interface KSerializer2<T> {
    /**
     * Descriptor of the serializable by this serial strategy entity
     */
    val descriptor: SerialDescriptor

    /**
     * Serializes the given [value] in the given [encoder].
     */
    fun serialize(encoder: Encoder, value: T)
}
