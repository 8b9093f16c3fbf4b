package app.ui.list.items

import app.ui.list.ItemType

/** The list's header row, such as the basic input form's "add new" entry. */
class HeaderItem(itemType: ItemType, id: Int, name: String) : ListItem(itemType, id, name)
