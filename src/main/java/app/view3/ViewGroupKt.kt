/*
 * Exposes a ViewGroup's children, and through TreeIterator all its descendants, as lazy sequences
 * backed by index-based iteration.
 */
package app.view3

import android.view.View
import android.view.ViewGroup

/**
 * Each iterator() call builds a new child iterator, so the sequence can be walked more than once.
 */
fun ViewGroup.childViews(): Sequence<View> = object : Sequence<View> {
    override fun iterator(): Iterator<View> = this@childViews.childIterator()
}

// Depth-first traversal over every descendant view
fun ViewGroup.descendantViews(): Sequence<View> = object : Sequence<View> {
    override fun iterator(): Iterator<View> =
        TreeIterator(
            rootIterator = this@descendantViews.childViews().iterator(),
            getChildIterator = ViewChildrenFunction
        )
}

private fun ViewGroup.childIterator(): MutableIterator<View> = object : MutableIterator<View> {
    var index = 0
    override fun hasNext(): Boolean = index < childCount
    override fun next(): View = getChildAt(index++) ?: throw IndexOutOfBoundsException()
    // Stepping index back makes next return the child that slides into the removed slot.
    override fun remove() {
        removeViewAt(--index)
    }
}
