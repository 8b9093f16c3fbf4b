/*
 * Fetches the view holder of a ViewPager2 page.
 */
package com.bravatec.android.lib.android.extensions

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.findViewHolder(position: Int): RecyclerView.ViewHolder? {
    // Null when the pager has no RecyclerView child or that position has no holder.
    return children.filterIsInstance<RecyclerView>()
        .firstOrNull()
        ?.findViewHolderForAdapterPosition(position)
}
