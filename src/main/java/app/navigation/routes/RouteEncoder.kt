/*
 * Turns a serializable route object into a route string. It encodes the object into an argument
 * map, then walks its descriptor's arguments by index, passing each one with its typeMap p1_2 to a
 * RouteBuilder.
 */
package app.navigation.routes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import z8.p1_2
import kotlinx.serialization.serializer

/**
 * Throws IllegalStateException as soon as an argument name has no typeMap entry, so typeMap must
 * cover every argument.
 */
private fun <T> KSerializer<T>.forEachNavArgument(
    typeMap: Map<String, p1_2<Any?>>,
    operation: (index: Int, argName: String, navType: p1_2<Any?>) -> Unit
) {
    for (index in 0 until descriptor.d()) {
        val argName = descriptor.e(index)
        val navType = typeMap[argName]
            ?: error("Cannot locate NavType for argument [$argName]")

        operation(index, argName, navType)
    }
}

/**
 * With start hash h and names hashing to a then b, the result is (31*h + a)*31 + b.
 */
fun <T> KSerializer<T>.routeHashCode(): Int {
    var uriHashCode = descriptor.i().hashCode()
    for (i in 0 until descriptor.d()) {
        uriHashCode = 31 * uriHashCode + descriptor.e(i).hashCode()
    }

    return uriHashCode
}

fun <T : Any> encodeRoute(
    route: T,
    typeMap: Map<String, p1_2<Any?>>
): String {
    val serializer = serializer(route::class)
    val map = RouteArgumentEncoder(serializer, typeMap).encodeToArgumentMap(route)

    return RouteBuilder(serializer)
        .apply {
            serializer.forEachNavArgument(typeMap) { index, argName, navType ->
                appendArgument(
                    argumentIndex = index,
                    argName = argName,
                    navType = navType,
                    encodedValues = map[argName]!!
                )
            }
        }
        .build()
}

fun SerialDescriptor.isInlineSingleArgument(): Boolean {
    return h() == StructureKind.CLASS &&
            isInline && d() == 1
}
