package model

/**
 * An item that a list or picker shows by its title and reports by its id.
 */
interface InboxItem {
    val id: Int
    val title: String
}
