/*
 * An immutable set that keeps insertion order. Each element maps to a Neighbors record naming its
 * previous and next element, forming a doubly linked chain inside a persistent hash map. The
 * fields first and last hold the chain's ends, or EndOfChainPlaceholder when the set is empty.
 * Every add or remove builds a new instance and leaves the receiver unchanged.
 */
package app.util.persistent

import immutable.PersistentSet
import immutablemap.PersistentHashMap
import immutablechain.EndOfChainPlaceholder

class PersistentOrderedSet<E> internal constructor(
    private val first: Any?,
    private val last: Any?,
    private val map: PersistentHashMap<E, Neighbors>
) : AbstractSet<E>(), PersistentSet<E> {

    companion object {
        private val EMPTY = PersistentOrderedSet<Any?>(EndOfChainPlaceholder, EndOfChainPlaceholder, PersistentHashMap.empty())

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentOrderedSet<E>
    }

    override val size: Int get() = map.size

    override fun add(element: E): PersistentSet<E> {
        if (map.containsKey(element)) {
            return this
        }
        // Here last is the placeholder, so the first element gets no links and becomes both ends.
        if (isEmpty()) {
            val newMap = map.put(element, Neighbors())
            return PersistentOrderedSet(element, element, newMap)
        }

        @Suppress("UNCHECKED_CAST")
        (last as E).let {
            val lastNeighbors = map[it]!!
            val interimMap = map.put(it, lastNeighbors.withNext(element))
            val newMap = interimMap.put(element, Neighbors(it))
            return PersistentOrderedSet(first, element, newMap)
        }
    }

    override fun contains(element: E): Boolean = map.containsKey(element)

    override fun iterator(): Iterator<E> = PersistentOrderedSetIterator(first, map)

    @Suppress("UNCHECKED_CAST")
    override fun remove(element: E): PersistentSet<E> {
        val neighbors = map[element] ?: return this

        var newMap = map.remove(element)

        if (neighbors.hasPrevious()) {
            val previousNeighbors = newMap[neighbors.getPrevious() as E]!!
            newMap = newMap.put(neighbors.getPrevious() as E, previousNeighbors.withNext(neighbors.getNext()))
        }
        if (neighbors.hasNext()) {
            val nextNeighbors = newMap[neighbors.getNext() as E]!!
            newMap = newMap.put(neighbors.getNext() as E, nextNeighbors.withPrevious(neighbors.getPrevious()))
        }

        // Removing b from [a, b, c] relinks a to c. Removing the only element leaves both ends as
        // the placeholder, giving an empty set.
        val newFirst = if (!neighbors.hasPrevious()) neighbors.getNext() else first
        val newLast  = if (!neighbors.hasNext()) neighbors.getPrevious() else last
        return PersistentOrderedSet(newFirst, newLast, newMap)
    }

}
