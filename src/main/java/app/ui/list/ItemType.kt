package app.ui.list

/** The row kinds of the item lists: the "add new" header, or an option to pick. */
enum class ItemType {
    HEADER,
    OPTION,
}
