/*
 * Resolves a class's serializer by trying the finder, then the fallback; the non-null variant
 * passes the class to SerializerError.report when both give null.
 */
package serialization

import lookup.SerializerError
import lookup.SerializerFallback
import lookup.SerializerFinder
import kotlin.reflect.KClass

internal fun <T : Any> KClass<T>.lookupSerializer(): Serializer<T> = serializerOrNull2(this) ?: SerializerError.report(this)

internal fun <T : Any> KClass<T>.lookupSerializerOrNull(): Serializer<T>? {
    return SerializerFinder.find(this) ?: SerializerFallback.fallback(this)
}
