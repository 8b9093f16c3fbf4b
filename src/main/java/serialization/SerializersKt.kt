/*
 * Entry points that delegate serializer lookup for a class to the lookup extensions.
 */
package serialization

import kotlin.reflect.KClass

fun <T : Any> serializer2(typeToken: KClass<T>): Serializer<T> = typeToken.lookupSerializer()

internal fun <T : Any> serializerOrNull2(typeToken: KClass<T>): Serializer<T>? = typeToken.lookupSerializerOrNull()
