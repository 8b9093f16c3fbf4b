package app.ui.list.items

import androidx.annotation.DrawableRes
import app.ui.list.ItemType

/** A row of the item lists (ui.list.ItemAdapter): an option with its id, or a header. */
open class ListItem(
    val itemType: ItemType,
    val id: Int,
    val name: String,
    val isSelected: Boolean = false,
    @DrawableRes val startIcon: Int? = null,
)
