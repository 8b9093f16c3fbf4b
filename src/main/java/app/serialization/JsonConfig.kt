/*
 * Builds one shared Json instance at file load, set up by a builder extension, and encodes values
 * with it.
 */
package app.serialization

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private val json: Json = Json {
    configure()
}

fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String =
    json.encodeToString(serializer, value)

private fun JsonBuilder.configure() {
    g(true)
    h(true)
    e(true)
}
