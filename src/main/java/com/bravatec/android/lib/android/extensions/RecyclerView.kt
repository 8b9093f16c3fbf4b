/*
 * Adds spacing decorations to a RecyclerView, removes all of its decorations, and hides the
 * keyboard when scrolling starts. Both spacing functions add a decoration only when the list has
 * none yet. A second call, or any earlier decoration, makes them do nothing until
 * removeItemDecorations clears the list.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addSpaceBetweenItems(space: Int) {
    if (itemDecorationCount == 0) {
        addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    val itemPosition: Int = parent.getChildAdapterPosition(view)
                    // With no adapter this is -1, so the compared value is -2, which matches no
                    // position, and every item gets right space.
                    val itemCount: Int = adapter?.itemCount ?: -1
                    // Positions run from 0 to itemCount - 1, so the last item gets no right
                    // space.
                    if (itemPosition != itemCount - 1) {
                        outRect.right = space
                    }
                }
            },
        )
    }
}

fun RecyclerView.addVerticalSpaceBetweenItems(space: Int, includeLastItem: Boolean = false) {
    if (itemDecorationCount == 0) {
        addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    adapter?.let {
                        // With includeLastItem the target is itemCount, which no position reaches,
                        // so every item gets bottom space. Otherwise it is the last index: with 5
                        // items, position 4 gets none.
                        val elementNumber = (if (includeLastItem) it.itemCount else null) ?: (it.itemCount - 1)
                        if (parent.getChildAdapterPosition(view) != elementNumber) {
                            outRect.bottom = space
                        }
                    }
                }
            },
        )
    }
}

fun RecyclerView.removeItemDecorations() {
    // Always removes index 0, because the count drops by one on each removal.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

fun RecyclerView.hideKeyboardOnScroll(focusedView: View? = null) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the start of a user drag hides the keyboard; flings and settling do not.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                context?.let { context ->
                    context.hideKeyboard(focusedView)
                }
            }
        }
    })
}
