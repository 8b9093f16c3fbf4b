package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo

import androidx.annotation.Keep
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/**
 * Selections and status stay null until set. Lists default to present and the event starts
 * checked, while menus and tables stay off unless passed in.
 */
@Keep
data class FormInfoGuestEvent(
    val id: Int,
    var selectedList: SelectedList? = null,
    var selectedMenu: SelectedMenu? = null,
    var selectedTable: SelectedTable? = null,
    var status: Guest.Status? = null,
    val title: String,
    val hasMenus: Boolean = false,
    val hasTables: Boolean = false,
    val hasLists: Boolean = true,
    var isChecked: Boolean = true
) {

    @Keep
    data class SelectedList(
        var id: Int,
        var title: String
    )

    @Keep
    data class SelectedMenu(
        var id: Int,
        var title: String
    )

    @Keep
    data class SelectedTable(
        val id: Int,
        val name: String,
        val size: Int,
        val type: String
    )
}
