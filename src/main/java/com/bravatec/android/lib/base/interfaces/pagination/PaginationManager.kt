/*
 * Tracks the next page to request: a null or empty page ends paging, any other page advances
 * nextPage by one, and reset restores initPage.
 */
package com.bravatec.android.lib.base.interfaces.pagination

interface PaginationManager {
    val initPage: Int
    var nextPage: Int
    var hasMoreItems: Boolean

    fun isFirstPage() = nextPage == initPage
    fun <T> increaseNextPage(itemList: List<T>?) {
        if (itemList.isNullOrEmpty()) hasMoreItems = false
        else nextPage++
    }

    fun resetPagination() {
        nextPage = initPage
        hasMoreItems = true
    }
}
