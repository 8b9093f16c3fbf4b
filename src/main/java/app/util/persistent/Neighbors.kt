package app.util.persistent

import immutablechain.EndOfChainPlaceholder

// Links of an element to its predecessor and successor in insertion order;
// EndOfChainPlaceholder marks a missing link.
internal class Neighbors(private val previous: Any?, private val next: Any?) {

    /**
     * Both links missing: the element is the only one in the set.
     */
    constructor() : this(EndOfChainPlaceholder, EndOfChainPlaceholder)

    /**
     * Used when appending: the predecessor is the current last element, with no successor yet.
     */
    constructor(previous: Any?) : this(previous, EndOfChainPlaceholder)

    fun getNext(): Any? {
        return next
    }

    fun getPrevious(): Any? {
        return previous
    }

    /**
     * Identity check against the placeholder, so a null element still counts as a real link.
     */
    fun hasNext(): Boolean = next !== EndOfChainPlaceholder

    fun hasPrevious(): Boolean = previous !== EndOfChainPlaceholder

    fun withNext(newNext: Any?) = Neighbors(previous, newNext)

    fun withPrevious(newPrevious: Any?) = Neighbors(newPrevious, next)
}
