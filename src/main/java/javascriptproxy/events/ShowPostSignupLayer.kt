@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package javascriptproxy.events

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Unlike the other events, name is non-null, so a null or missing name fails decoding.
 */
@Serializable(with = ShowPostSignupLayer.Serializer::class)
data class ShowPostSignupLayer(
    val name: String
) : JavascriptProxyEvent2 {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<ShowPostSignupLayer> {
        /**
         * The serial name differs from the class name. Anything that records serial names relies
         * on this exact string.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "net.wellavik.launcher.models.SymeTecLoginEvent.ShowPostSignupLayer", this, 1
        ).apply {
            // The element is required and non-nullable. decodeStringElement yields a String, so
            // null is not a valid value here.
            addElement("name", false)
        }

        override fun serialize(encoder: Encoder, value: ShowPostSignupLayer) {
            val s = encoder.beginStructure(descriptor)
                val output = s
                    ShowPostSignupLayer.writeSelf(value, output, descriptor)
            s.endStructure(descriptor)
        }
        override fun deserialize(decoder: Decoder): ShowPostSignupLayer {
            var local0: String? = null
            var bitMask0 = 0
            val s = decoder.beginStructure(descriptor)
                val input = s
                if (input.decodeSequentially()) {
                    // In order-preserving formats, element 0 is read directly without asking for
                    // an index.
                    local0 = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                } else {
                    var decoding = true
                    while (decoding) {
                        val index = input.decodeElementIndex(descriptor)
                        when (index) {
                            0 -> {
                                local0 = input.decodeStringElement(descriptor, 0)
                                // Bit 1 records that local0 now holds a String. The check after
                                // endStructure relies on it.
                                bitMask0 = bitMask0 or 1
                            }
                            -1 -> decoding = false
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
            s.endStructure(descriptor)
            // The element is required
            if ((bitMask0 and 1) != 1) {
                throwMissingFieldException(bitMask0, 1, descriptor)
            }
            // The bit check guarantees local0 was assigned a String, so the !! cannot fail here.
            return ShowPostSignupLayer(
                name = local0!!
            )
        }
        override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
        override fun childSerializers(): Array<KSerializer<*>> = _childSerializers

        /**
         * Entries follow element indices, so the single non-nullable String serializer describes
         * "name". A new array is built on each access.
         */
        private val _childSerializers: Array<KSerializer<*>>
            get() = arrayOf(
                String.serializer()
            )
    }

    companion object {
        @JvmStatic
        fun writeSelf(self: ShowPostSignupLayer, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Index 0 must match the "name" position in the descriptor.
            output.encodeStringElement(serialDesc, 0, self.name)
        }
    }
}
