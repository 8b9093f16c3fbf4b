package com.bravatec.android.lib.base.interfaces.pagination

/**
 * An entry of a paginated list; [Loading] and [Retry] are the rows shown at its end.
 */
interface PaginationItem {
    object Loading : PaginationItem
    object Retry : PaginationItem
}
