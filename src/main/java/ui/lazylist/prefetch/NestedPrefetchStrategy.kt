/*
 * Keeps one prefetch request for the item just past the visible range in the scroll direction,
 * where a negative delta counts as forward. onScroll picks the target, cancels the old request
 * when the direction flips, and marks the request urgent when the next step would reveal the item.
 * onItemsChanged uses the last delta's direction to reschedule after the item count changes.
 * prefetchNestedItems requests a run of nested items starting at the first visible one.
 */
package ui.lazylist.prefetch

import app.ui.lazylist.layout.PrefetchScope
import app.ui.lazylist.layout.PrefetchState

/**
 * Prefetches the item next to the visible ones in the scroll direction and, for nested items,
 * [initialNestedPrefetchItemCount] items unless the scope gives its own count.
 */
class NestedPrefetchStrategy(private val initialNestedPrefetchItemCount: Int) : PrefetchStrategy {
    private var prefetchHandle: PrefetchState.PrefetchHandle? = null
    private var wasScrollingForward = false
    private var lastScrollDelta = 0.0f
    /**
     * -1 means no request is tracked, and cancelPrefetch resets it to -1.
     */
    private var currentPrefetchingIndex = -1
    /**
     * -1 until the first onItemsChanged, so that call only records the count.
     */
    private var lastItemCount = -1

    override fun prefetchNestedItems(scope: PrefetchScope, firstVisibleItemIndex: Int) {
        // For example, with the scope returning -1, an initial count of 3 and first index 5, items
        // 5, 6 and 7 are prefetched; a count of 0 prefetches nothing.
        val count = if (scope.maxItemCount() == -1) initialNestedPrefetchItemCount else scope.maxItemCount()
        for (i in 0 until count) {
            scope.prefetch(firstVisibleItemIndex + i)
        }
    }

    override fun onItemsChanged(state: LazyLayoutPrefetchState, layoutInfo: LazyListLayoutInfo) {

        // Compares against where the last scroll direction would now point, so a shifted layout
        // drops a stale request.
        cancelIfDirectionChanged(layoutInfo, currentPrefetchingIndex, wasScrollingForward)
        val itemCount = layoutInfo.totalItemCount()
        // For example, if the count grows from 20 to 40 after a delta of -12, the item after the
        // last visible one is scheduled.
        if (lastItemCount != -1 && lastScrollDelta != 0.0f && lastItemCount != itemCount) {
            if (!layoutInfo.visibleItemsInfo().isEmpty()) {
                val prefetchIndex = getPrefetchIndex(layoutInfo, lastScrollDelta < 0.0f)
                // Skips targets past the end when moving forward and below 0 when moving backward.
                if (prefetchIndex >= 0 && prefetchIndex < itemCount) {
                    currentPrefetchingIndex = prefetchIndex
                    prefetchHandle = state.schedulePrefetch(prefetchIndex)
                }
            }
        }
        lastItemCount = itemCount
    }

    override fun onScroll(state: LazyLayoutPrefetchState, delta: Float, layoutInfo: LazyListLayoutInfo) {
        if (!layoutInfo.visibleItemsInfo().isEmpty()) {
            val scrollingForward = delta < 0.0f
            val prefetchIndex = getPrefetchIndex(layoutInfo, scrollingForward)
            if (prefetchIndex >= 0 && prefetchIndex < layoutInfo.totalItemCount()) {
                // The same target keeps its existing handle, so repeated small scrolls do not
                // reschedule.
                if (prefetchIndex != currentPrefetchingIndex) {
                    // In the same direction the older request is not cancelled; only its handle is
                    // replaced.
                    if (wasScrollingForward != scrollingForward) {
                        cancelPrefetch()
                    }
                    wasScrollingForward = scrollingForward
                    currentPrefetchingIndex = prefetchIndex
                    prefetchHandle = state.schedulePrefetch(prefetchIndex)
                }
                if (scrollingForward) {
                    val lastItem = layoutInfo.visibleItemsInfo().last()
                    // For example, offset 900 plus size 200 plus padding 0 minus viewport end 1000
                    // gives 100; a delta of -150 exceeds it, so the request becomes urgent.
                    val distanceToAfterPadding = lastItem.offset + lastItem.size() + layoutInfo.afterContentPadding() - layoutInfo.viewportEndOffset()
                    if (distanceToAfterPadding < -delta) {
                        prefetchHandle?.markUrgent()
                    }
                } else {
                    val firstItem = layoutInfo.visibleItemsInfo().first()
                    // For example, a start offset of 0 and a first offset of -40 give 40, so a
                    // delta of 60 marks the request urgent.
                    val distanceToBeforePadding = layoutInfo.viewportStartOffset() - firstItem.offset
                    if (distanceToBeforePadding < delta) {
                        prefetchHandle?.markUrgent()
                    }
                }
            }
        }
        // Recorded even when nothing is visible, so onItemsChanged sees the latest direction.
        lastScrollDelta = delta
    }

    /**
     * Callers must ensure visible items are non-empty, since first() and last() throw on an empty
     * list.
     */
    private fun getPrefetchIndex(layoutInfo: LazyListLayoutInfo, scrollingForward: Boolean): Int {
        return if (scrollingForward) {
            layoutInfo.visibleItemsInfo().last().index + 1
        } else {
            layoutInfo.visibleItemsInfo().first().index - 1
        }
    }

    private fun cancelIfDirectionChanged(layoutInfo: LazyListLayoutInfo, currentPrefetchingIndex: Int, scrollingForward: Boolean) {
        if (currentPrefetchingIndex != -1 && !layoutInfo.visibleItemsInfo().isEmpty()) {
            if (currentPrefetchingIndex != getPrefetchIndex(layoutInfo, scrollingForward)) {
                cancelPrefetch()
            }
        }
    }

    private fun cancelPrefetch() {
        // Resetting the index lets the next onScroll schedule even the same target again.
        currentPrefetchingIndex = -1
        prefetchHandle?.cancel()
        prefetchHandle = null
    }
}
