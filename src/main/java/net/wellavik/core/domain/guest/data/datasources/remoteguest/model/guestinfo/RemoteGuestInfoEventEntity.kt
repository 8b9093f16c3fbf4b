/*
 * Models one event from remote guest data, with nested records for the list, menu and table chosen
 * for it; each field is nullable or has a default, so partial data still builds a record.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

/**
 * With defaults alone, hasLists is true while hasMenus and hasTables are false.
 */
data class RemoteGuestInfoEventEntity(
    val id: Int? = null,
    val selectedList: SelectedList? = null,
    val selectedMenu: SelectedMenu? = null,
    val selectedTable: SelectedTable? = null,
    val status: Int? = null,
    val title: String? = null,
    val hasMenus: Boolean = false,
    val hasTables: Boolean = false,
    val hasLists: Boolean = true,
) {
    data class SelectedList(
        val id: Int? = null,
        val title: String? = null,
    )
    data class SelectedMenu(
        val id: Int? = null,
        val title: String? = null,
    )
    /**
     * Unlike list and menu, a table has a name, size and type instead of a title.
     */
    data class SelectedTable(
        val id: Int? = null,
        val name: String? = null,
        val size: Int? = null,
        val type: String? = null,
    )
}
