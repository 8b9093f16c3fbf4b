package com.jay.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/*
 * Stand-in for the sticky-headers library's layout manager (com.jay.widget), which no registry
 * here serves: the constructor the app calls, over a plain LinearLayoutManager. The header rows
 * that the adapter marks (StickyHeaders) are laid out in the list like the other rows; they are
 * not pinned at the top while the list scrolls.
 */
class StickyHeadersLinearLayoutManager<T>(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) where T : RecyclerView.Adapter<*>, T : StickyHeaders
