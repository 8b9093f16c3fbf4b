/*
 * Models an event with a single nullable string, data, encoded by the nested Serializer object
 * instead of one built by the plugin. Encoding brackets the companion's writeSelf call between
 * beginStructure and endStructure. Decoding fills local0 either in one sequential read or by
 * looping over element indices, sets bit 1 of a mask when element 0 arrives, and throws if the bit
 * is still clear after the structure ends. The descriptor, writeSelf, deserialize and
 * childSerializers all refer to data as index 0.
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

@Serializable(with = OpenSignUp.Serializer::class)
data class OpenSignUp(
    val data: String?
) : JavascriptProxyEvent2 {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<OpenSignUp> {
        /**
         * One element is declared, so index 0 is the only one deserialize accepts; the serial name
         * given here is what formats see for this type.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "net.wellavik.launcher.models.SymeTecSessionEvent.OpenSignUp", this, 1
        ).apply {
            addElement("data", false)
        }

        override fun serialize(encoder: Encoder, value: OpenSignUp) {
            val s = encoder.beginStructure(descriptor)
                val output = s
                    OpenSignUp.writeSelf(value, output, descriptor)
            s.endStructure(descriptor)
        }
        override fun deserialize(decoder: Decoder): OpenSignUp {
            var local0: String? = null
            var bitMask0 = 0
            val s = decoder.beginStructure(descriptor)
                val input = s
                // When the format decodes sequentially it guarantees every element in declaration
                // order, so element 0 is read directly without asking for an index.
                if (input.decodeSequentially()) {
                    local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    bitMask0 = bitMask0 or 1
                } else {
                    var decoding = true
                    while (decoding) {
                        val index = input.decodeElementIndex(descriptor)
                        when (index) {
                            0 -> {
                                local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                                bitMask0 = bitMask0 or 1
                            }
                            -1 -> decoding = false
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
            s.endStructure(descriptor)
            // The element is required, even though it is nullable
            if ((bitMask0 and 1) != 1) {
                throwMissingFieldException(bitMask0, 1, descriptor)
            }
            return OpenSignUp(
                data = local0
            )
        }
        /**
         * There are no type parameters, so the interface default is kept.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
        override fun childSerializers(): Array<KSerializer<*>> = _childSerializers

        /**
         * A new array is built on each access; the descriptor takes element descriptors from it,
         * and the nullable wrapper is what marks data as nullable there.
         */
        private val _childSerializers: Array<KSerializer<*>>
            get() = arrayOf(
                String.serializer().nullable
            )
    }

    companion object {
        @JvmStatic
        fun writeSelf(self: OpenSignUp, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Writes element 0 with the nullable encoder, so a null data is handed to the format
            // rather than skipped here.
            output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.data)
        }
    }
}
