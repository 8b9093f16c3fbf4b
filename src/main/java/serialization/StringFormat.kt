package serialization

import kotlinx.serialization.SerialFormat

/**
 * Serializers are taken contravariantly, so one for a supertype of T works.
 */
interface StringFormat : SerialFormat {
    /** Serializes [value] to a string. */
    fun <T> encodeToString(
        serializer: KSerializer2<in T>,
        value: T
    ): String
}
