/*
 * Models an event with a nullable url and a required non-null type string, serialized by the
 * nested Serializer object. serialize wraps the companion's writeSelf, which writes url at index 0
 * and type at index 1. deserialize reads both either sequentially or through an index loop,
 * setting bit 1 for url and bit 2 for type, then rejects input lacking either key. Because type is
 * non-null it goes through the plain string calls, while url goes through the nullable element
 * calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package javascriptproxy.events

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ShareInstagram.Serializer::class)
data class ShareInstagram(
    val url: String?,
    val type: String
) : JavascriptProxyEvent2 {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<ShareInstagram> {
        /**
         * The 2 is the element count; url and type get indices 0 and 1 in the order addElement is
         * called below.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "net.wellavik.launcher.models.SymeTecMainTabEvent.ShareInstagram", this, 2
        ).apply {
            addElement("url", false)
            addElement("type", false)
        }

        override fun serialize(encoder: Encoder, value: ShareInstagram) {
            val s = encoder.beginStructure(descriptor)
                val output = s
                    ShareInstagram.writeSelf(value, output, descriptor)
            s.endStructure(descriptor)
        }
        override fun deserialize(decoder: Decoder): ShareInstagram {
            var local0: String? = null
            // Declared nullable only so it can start unset; it holds a value once bit 2 is set.
            var local1: String? = null
            var bitMask0 = 0
            val s = decoder.beginStructure(descriptor)
                val input = s
                if (input.decodeSequentially()) {
                    local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    bitMask0 = bitMask0 or 1
                    // Read with decodeStringElement, which returns a non-null String, unlike the
                    // nullable read used for url.
                    local1 = input.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                } else {
                    var decoding = true
                    while (decoding) {
                        val index = input.decodeElementIndex(descriptor)
                        when (index) {
                            0 -> {
                                local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                                bitMask0 = bitMask0 or 1
                            }
                            1 -> {
                                local1 = input.decodeStringElement(descriptor, 1)
                                bitMask0 = bitMask0 or 2
                            }
                            -1 -> decoding = false
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
            s.endStructure(descriptor)
            // Both elements are required, even the nullable one
            if ((bitMask0 and 3) != 3) {
                // Example: input with url only ends with bitMask0 = 1; 1 and 3 is 1, not 3, so the
                // error names type as missing.
                throwMissingFieldException(bitMask0, 3, descriptor)
            }
            return ShareInstagram(
                url = local0, type = local1!!
            )
        }
        override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
        override fun childSerializers(): Array<KSerializer<*>> = _childSerializers

        /**
         * Order and nullability must match the descriptor: url is wrapped as nullable, type is
         * not.
         */
        private val _childSerializers: Array<KSerializer<*>>
            get() = arrayOf(
                String.serializer().nullable, String.serializer()
            )
    }

    companion object {
        @JvmStatic
        fun writeSelf(self: ShareInstagram, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.url)
            output.encodeStringElement(serialDesc, 1, self.type)
        }
    }
}
