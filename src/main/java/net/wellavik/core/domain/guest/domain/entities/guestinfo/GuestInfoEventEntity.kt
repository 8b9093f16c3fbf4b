package net.wellavik.core.domain.guest.domain.entities.guestinfo

/**
 * One event of a guest: the list, menu and table chosen for the guest there and the guest's reply
 * (one of GuestInfoInput.Status). Mirrors RemoteGuestInfoEventEntity, so a convert keeps every
 * field.
 */
data class GuestInfoEventEntity(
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

    data class SelectedTable(
        val id: Int? = null,
        val name: String? = null,
        val size: Int? = null,
        val type: String? = null,
    )
}
