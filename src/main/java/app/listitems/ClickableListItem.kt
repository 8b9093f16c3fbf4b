package app.listitems

/**
 * Item de lista com ação ao ser tocado.
 */
class ClickableListItem(
    override val itemType: Int = 6,

    /** Callback executado ao tocar no item */
    val onClick: () -> Unit
) : ChatItem
