/*
 * Keeps a shared item list for a paged list view, appending or removing a trailing Loading or
 * Retry marker and reporting each change through the notify callbacks.
 */
package com.bravatec.android.lib.base.interfaces.pagination

interface Pagination {

    val itemList: MutableList<PaginationItem>
    val onRunPagination: () -> Unit

    fun notifyItemInserted(position: Int)
    fun notifyItemRemoved(position: Int)

    fun runPagination(thresholdIndex: Int, position: Int) {
        // Fires only on exact equality, so a position that skips past thresholdIndex does not
        // start the next page.
        if (thresholdIndex == position) onRunPagination()
    }

    fun insertLoading() {
        itemList.add(PaginationItem.Loading)
        notifyItemInserted(itemList.lastIndex)
    }

    fun insertRetry() {
        itemList.add(PaginationItem.Retry)
        notifyItemInserted(itemList.lastIndex)
    }

    // The removed item was the last one, so its position is the new size
    fun removeLoading() {
        if (itemList.remove(element = PaginationItem.Loading))
            notifyItemRemoved(itemList.size)
    }

    fun removeRetry() {
        if (itemList.remove(element = PaginationItem.Retry))
            notifyItemRemoved(itemList.size)
    }
}
