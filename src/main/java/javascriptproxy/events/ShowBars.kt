/*
 * Models an event with two nullable strings, visibility and lock, serialized by the nested
 * Serializer object. serialize brackets the companion's writeSelf, which writes visibility at
 * index 0 and lock at index 1. deserialize reads them sequentially or through an index loop,
 * marking bit 1 for visibility and bit 2 for lock. Both keys must be present after the structure
 * closes, although either may carry null, so a null value and an absent key are told apart.
 * Indices in the descriptor, writeSelf, deserialize and childSerializers must stay aligned.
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

@Serializable(with = ShowBars.Serializer::class)
data class ShowBars(
    val visibility: String?,
    val lock: String?
) : JavascriptProxyEvent2 {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<ShowBars> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "net.wellavik.launcher.models.SymeTecMainTabEvent.ShowBars", this, 2
        ).apply {
            // Both elements are added as not optional, which is the source of the two mask bits
            // checked in deserialize.
            addElement("visibility", false)
            addElement("lock", false)
        }

        override fun serialize(encoder: Encoder, value: ShowBars) {
            val s = encoder.beginStructure(descriptor)
                val output = s
                    ShowBars.writeSelf(value, output, descriptor)
            s.endStructure(descriptor)
        }
        override fun deserialize(decoder: Decoder): ShowBars {
            var local0: String? = null
            var local1: String? = null
            var bitMask0 = 0
            val s = decoder.beginStructure(descriptor)
                val input = s
                if (input.decodeSequentially()) {
                    local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    bitMask0 = bitMask0 or 1
                    // Sequential mode reads lock right after visibility because the format
                    // promises declaration order and no skipped elements.
                    local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                    bitMask0 = bitMask0 or 2
                } else {
                    var decoding = true
                    while (decoding) {
                        // Elements may come in any order in this mode; each index sets its own
                        // bit, so if the decoder reports an index twice the local is overwritten
                        // and the same bit is set again.
                        val index = input.decodeElementIndex(descriptor)
                        when (index) {
                            0 -> {
                                local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                                bitMask0 = bitMask0 or 1
                            }
                            1 -> {
                                local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                                bitMask0 = bitMask0 or 2
                            }
                            -1 -> decoding = false
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
            s.endStructure(descriptor)
            // Both elements are required, even though they are nullable
            if ((bitMask0 and 3) != 3) {
                // Example: input with visibility only gives bitMask0 = 1; 1 and 3 is 1, not 3, so
                // the thrown error names lock.
                throwMissingFieldException(bitMask0, 3, descriptor)
            }
            return ShowBars(
                visibility = local0, lock = local1
            )
        }
        override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
        override fun childSerializers(): Array<KSerializer<*>> = _childSerializers

        /**
         * Both entries are nullable wrappers, matching the two nullable properties in element
         * order.
         */
        private val _childSerializers: Array<KSerializer<*>>
            get() = arrayOf(
                String.serializer().nullable, String.serializer().nullable
            )
    }

    companion object {
        @JvmStatic
        fun writeSelf(self: ShowBars, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.visibility)
            // Index 1 must match lock's position in the descriptor; swapping it with index 0 would
            // decode lock as visibility.
            output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.lock)
        }
    }
}
