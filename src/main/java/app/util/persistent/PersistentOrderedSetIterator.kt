/*
 * Walks a PersistentOrderedSet from its first element by following each element's next link in the
 * map.
 */
package app.util.persistent

import java.util.ConcurrentModificationException

open class PersistentOrderedSetIterator<E> internal constructor(
    private var nextElement: Any?,
    private val map: Map<E, Neighbors>
) : Iterator<E> {
    private var index = 0

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    override fun hasNext(): Boolean {
        // Stops by counting against the map's size rather than checking for the end placeholder.
        return index < map.size
    }

    override fun next(): E {
        ensureHasNext()
        val result = nextElement
        ++index
        // A missing map entry means the element's hash changed after insertion, so the chain
        // cannot continue.
        @Suppress("UNCHECKED_CAST")
        val nextValueNeighbors = map[result as E] ?: throw ConcurrentModificationException(
            "Hash code of an element ($result) has changed after it was added to the persistent set."
        )
        nextElement = nextValueNeighbors.getNext()
        @Suppress("UNCHECKED_CAST")
        return result as E
    }
}
