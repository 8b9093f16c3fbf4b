/*
 * Reads and writes JsonLiteral values for kotlinx.serialization JSON. Decoding accepts only a
 * literal element. Encoding tries a fixed series of parses on the literal's content and writes the
 * first one that succeeds.
 */
package app.json.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.internal.JsonDecodingException

public object JsonLiteralSerializer : KSerializer<JsonLiteral> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): JsonLiteral {
        val input = decoder.asJsonDecoder()
        val element = input.decodeJsonElement()
        // Any other element kind is rejected with a decoding exception that includes the element's
        // text.
        if (element !is JsonLiteral) throw JsonDecodingException(-1, "Unexpected JSON element, expected JsonLiteral, had ${element::class}", element.toString())
        return element
    }

    override fun serialize(encoder: Encoder, value: JsonLiteral) {
        encoder.asJsonEncoder()
        if (value.isString) {
            encoder.encodeString(value.content)
            return
        }
        if (value.coerceToInlineType != null) {
            encoder.encodeInline(value.coerceToInlineType).encodeString(value.content)
            return
        }
        // Order matters: "1" is written as a Long, not a Double, because integer parsing runs
        // first.
        value.content.toLongOrNull()?.let { encoder.encodeLong(it); return@serialize }
        // Only content too large for Long gets here; e.g. 18446744073709551615 becomes -1 as a
        // Long, and the inline ULong descriptor lets the encoder write it back unsigned.
        value.content.toULongOrNull()?.let {
            encoder
                .encodeInline(ULong.serializer().descriptor)
                .encodeLong(it.toLong())
            return@serialize
        }
        // most lenient fall-through
        val doubleOrNull = value.content.toDoubleOrNull()
        if (doubleOrNull != null) {
            encoder.encodeDouble(doubleOrNull)
            return
        }
        // Strict parsing accepts exactly "true" and "false"; "True" falls through to a plain
        // string.
        val booleanStrictOrNull = value.content.toBooleanStrictOrNull()
        if (booleanStrictOrNull != null) {
            encoder.encodeBoolean(booleanStrictOrNull)
            return
        }
        encoder.encodeString(value.content)
    }
}
