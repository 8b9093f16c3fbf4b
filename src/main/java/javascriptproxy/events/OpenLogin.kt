/*
 * Models an event carrying one nullable string, data, and supplies its own kotlinx.serialization
 * serializer through the nested Serializer object. serialize opens a structure, lets the
 * companion's writeSelf encode element 0 and closes the structure. deserialize reads element 0
 * either in one sequential pass or through an index loop, records in a bitmask that it appeared,
 * and throws if it never did. Index 0 is shared by the descriptor, writeSelf, deserialize and
 * childSerializers, so their element order must stay the same.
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

/**
 * Attaches the hand-written Serializer below, so lookups of OpenLogin's serializer use it rather
 * than one built by the plugin.
 */
@Serializable(with = OpenLogin.Serializer::class)
data class OpenLogin(
    val data: String?
) : JavascriptProxyEvent2 {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<OpenLogin> {
        /**
         * The descriptor reports this serial name rather than the Kotlin class name; the count 1
         * must equal the number of addElement calls.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "net.wellavik.launcher.models.SymeTecSessionEvent.OpenLogin", this, 1
        ).apply {
            // false means not optional, which is why decoding demands the data key even when its
            // value is null.
            addElement("data", false)
        }

        override fun serialize(encoder: Encoder, value: OpenLogin) {
            val s = encoder.beginStructure(descriptor)
                val output = s
                    OpenLogin.writeSelf(value, output, descriptor)
            s.endStructure(descriptor)
        }
        override fun deserialize(decoder: Decoder): OpenLogin {
            var local0: String? = null
            var bitMask0 = 0
            val s = decoder.beginStructure(descriptor)
                val input = s
                if (input.decodeSequentially()) {
                    local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    bitMask0 = bitMask0 or 1
                } else {
                    var decoding = true
                    while (decoding) {
                        // Returns the next element index, or -1 once the object is exhausted; any
                        // other index has no element here and raises UnknownFieldException.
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
                // Example: input with no data key leaves bitMask0 at 0; 0 and 1 is 0, not 1, so
                // the library throws a missing-field error naming data.
                throwMissingFieldException(bitMask0, 1, descriptor)
            }
            return OpenLogin(
                data = local0
            )
        }
        override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
        override fun childSerializers(): Array<KSerializer<*>> = _childSerializers

        private val _childSerializers: Array<KSerializer<*>>
            get() = arrayOf(
                String.serializer().nullable
            )
    }

    companion object {
        @JvmStatic
        fun writeSelf(self: OpenLogin, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.data)
        }
    }
}
