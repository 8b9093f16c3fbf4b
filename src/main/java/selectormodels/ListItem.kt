package selectormodels

import selectortype.ExpandableType

/** A row of a selector (FullSelectorFragment, SelectionBottomSheetFragment): what is picked is its id and name. */
abstract class ListItem {
    abstract val id: Int
    abstract val name: String
    abstract val isSelected: Boolean
}

data class HeaderItem(
    val type: ExpandableType = ExpandableType.ITEM,
    override val id: Int,
    override val name: String,
    override val isSelected: Boolean = false
) : ListItem()
