/*
 * Adds spacing between RecyclerView items through a single item decoration. The horizontal version
 * uses separate start, middle and end gaps, while the vertical one adds a gap below every item
 * except the last.
 */
package com.bravatec.android.lib.design_system.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addHorizontalSpace(spaceStart: Int, spaceEnd: Int = spaceStart, spaceMiddle: Int) {
    // The decoration is added only while the list has none, so repeated calls don't stack offsets;
    // a list that already has any decoration gets no spacing from this call.
    if (itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val count = adapter?.itemCount ?: 0
                val pos = parent.getChildAdapterPosition(view)
                // With start 16, middle 8, end 16 and three items, item 0 gets left 16 and right
                // 8, item 1 gets right 8, and item 2 gets right 16. A single item matches 0 first,
                // so its right gap is spaceMiddle, not spaceEnd.
                when (pos) {
                    0 -> {
                        outRect.left = spaceStart
                        outRect.right = spaceMiddle
                    }
                    count - 1 -> outRect.right = spaceEnd
                    else -> outRect.right = spaceMiddle
                }
            }
        })
    }
}

fun RecyclerView.addVerticalSpace(space: Int) {
    if (itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Without an adapter no offsets are set.
                adapter?.let {
                    if (parent.getChildAdapterPosition(view) != it.itemCount - 1) {
                        outRect.bottom = space
                    }
                }
            }
        })
    }
}
