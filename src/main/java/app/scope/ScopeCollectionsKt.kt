/*
 * Helpers that merge collections into an insertion-ordered set and filter nullable scope values.
 */
package app.scope

import i40.k_2
import z40.j_2

/**
 * Adds [collection] to [existing], reusing [existing] when it is already a LinkedHashSet.
 */
internal fun <T> mergeCollections(
    existing: Collection<T>?,
    collection: Collection<T>
): Collection<T>? {
    return when {
        // With nothing to add, existing is returned unchanged, even if it is null.
        collection.isEmpty() -> existing
        existing == null -> collection
        // This mutates and returns the same set, so anyone holding existing sees the added
        // elements.
        existing is LinkedHashSet<T> -> existing.apply { addAll(collection) }
        else -> LinkedHashSet(existing).apply {
            addAll(collection)
        }
    }
}

internal fun filterScopes(scopes: Iterable<k_2?>): j_2<k_2> {
    return j_2<k_2>().apply {
        for (scope in scopes) {
            if (scope != null && scope !== k_2.b_2.b)
                add(scope)
        }
    }
}
