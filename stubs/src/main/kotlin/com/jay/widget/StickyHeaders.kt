package com.jay.widget

/*
 * Stand-in for the sticky-headers library's adapter contract (com.jay.widget.StickyHeaders),
 * which no registry here serves: an adapter tells which of its rows are headers. The library's
 * layout manager, which pins those rows at the top while the list scrolls, is not written; the
 * lists that mark their headers are laid out by a plain LinearLayoutManager.
 */
interface StickyHeaders {
    fun isStickyHeader(position: Int): Boolean
}
