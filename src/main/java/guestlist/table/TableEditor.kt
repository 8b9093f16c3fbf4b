/*
 * Contract for editing one table: its view state is exposed as LiveData, alongside loading, saving
 * by name and size, deletion and choosing a table type.
 */
package guestlist.table

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable

interface TableEditor {
    fun getViewState(): LiveData<ViewState>

    fun loadTableInfo()
    fun saveTable(name: String, size: Int)
    fun deleteTable()

    fun setTableType(tableType: GuestTable.Type)
}
