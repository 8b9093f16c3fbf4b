package app.navigation.routes

import serialization.b_2
import serialization.r_2
import r50.f_2
import r50.m_2
import z8.p1_2

/**
 * Throws IllegalStateException when any argument name has no NavType in typeMap.
 */
private fun <T> b_2<T>.forEachNavArgument(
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

fun <T> b_2<T>.routeHashCode(): Int {
    // Folds names with the 31 multiplier List.hashCode uses: for names [a, b], result is 31*(31*h
    // + a.hashCode()) + b.hashCode().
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
    val serializer = r_2.a(route::class)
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

fun f_2.isInlineSingleArgument(): Boolean {
    return h() == m_2.a_2.a &&
            isInline && d() == 1
}
