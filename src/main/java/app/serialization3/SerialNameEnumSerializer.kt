package app.serialization3

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer that uses the [SerialName] annotation, or [Enum.name] when it is absent, as
 * the serialized value of an [Enum]. When deserializing an [Enum], if the value cannot be found,
 * it returns the default value.
 */
internal abstract class SerialNameEnumSerializer<T : Enum<T>>(
    values: Array<T>,
    val defaultValue: T
) : KSerializer<T> {

    /**
     * Both lookups are built once at construction. If two constants share a serial name,
     * valueByName keeps the later one.
     */
    private val serialNames = values.associateWith { it.serialName() }
    private val valueByName = values.associateBy { it.serialName() }

    /**
     * Primitive string descriptor named after the qualified name of the enum class.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            values.first()::class.qualifiedName!!,
            PrimitiveKind.STRING
        )

    /**
     * Returns the value in [T] that matches the name, or [defaultValue] if it cannot be found.
     */
    override fun deserialize(decoder: Decoder): T {
        // An unknown string decodes to defaultValue instead of throwing.
        return valueByName[decoder.decodeString()] ?: defaultValue
    }

    /**
     * Returns the value of [SerialName] for this enum constant, or the name of the enum constant if
     * it's not present.
     */
    private fun T.serialName(): String =
        javaClass.getField(name).getAnnotation(SerialName::class.java)?.value ?: name

    override fun serialize(encoder: Encoder, value: T) {
        // getValue cannot miss here because every constant was keyed when serialNames was built.
        encoder.encodeString(serialNames.getValue(value))
    }
}
