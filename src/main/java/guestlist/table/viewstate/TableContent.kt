package guestlist.table.viewstate

import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo

/**
 * What the table editor shows: the table form, the saved table, or the table gone.
 */
sealed class TableContent {
    data class Info(val info: TableInfo) : TableContent()
    data class Table(val table: GuestTable) : TableContent()
    object Deleted : TableContent()
}
