package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto

import com.google.gson.annotations.SerializedName
import selectormodels.ListItem

/* An event's tables, menus and lists as the guest form's pickers load them, and a table as a picker's row. */

data class FormTable(val id: Int, val name: String, val size: Int, val type: String)

data class FormMenu(val id: Int, @SerializedName(value = "name", alternate = ["title"]) val name: String)

data class FormList(val id: Int, @SerializedName(value = "name", alternate = ["title"]) val name: String)

/** A table row: picked when [isEnabled] (the guest's table). */
data class SelectorItemTable(
    override val id: Int,
    override val name: String,
    val size: Int,
    val isEnabled: Boolean = false,
    val type: String = ""
) : ListItem() {
    override val isSelected: Boolean get() = isEnabled
}
