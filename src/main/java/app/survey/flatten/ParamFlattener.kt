package app.survey.flatten

import app.checkout2.PathKey

/**
 * Keys are joined by position only, so the same joined path from two entries would write to one
 * output key.
 */
object ParamFlattener {

    /**
     * Flattens nested maps into [output], joining nested keys in bracket notation (e.g. `a[b][c]`).
     * Null values are kept as null, strings are copied and any other value type is skipped.
     */
    fun flatten(
        params: Map<String, Any?>,
        path: String,
        output: MutableMap<PathKey, String?>
    ) {

        for (entry in params.entries) {
            when (val value = entry.value) {
                null -> {
                    val key = PathKey.fromPath(joinPath(path, entry.key))
                    output[key] = null
                }

                is String -> {
                    val key = PathKey.fromPath(joinPath(path, entry.key))
                    output[key] = value
                }

                is Map<*, *> -> {
                    // Nested maps recurse with the extended path, so { a: { b: "x" } } yields a[b]
                    // = "x"; an empty nested map adds no entry.
                    flatten(
                        params = value as Map<String, Any?>,
                        path = joinPath(path, entry.key),
                        output = output
                    )
                }
            }
        }
    }

    /**
     * An empty prefix means top level: joinPath("", "a") is "a", joinPath("a", "b") is "a[b]".
     */
    fun joinPath(original: String, add: String): String {
        return if (original.isEmpty()) {
            add
        } else {
            "$original[$add]"
        }
    }

    fun flattenToMap(map: Map<String, Any?>): MutableMap<PathKey, String?> {
        val output = mutableMapOf<PathKey, String?>()
        flatten(map, "", output)
        return output
    }
}
