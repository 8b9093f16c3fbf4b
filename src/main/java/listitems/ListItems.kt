package listitems

import contactlist.ListItem

object ListItems {

    /**
     * The contacts in name order, each run of names with the same first letter under a header of
     * that letter (upper case).
     */
    fun from(contacts: List<ListItem.Contact>): List<ListItem> =
        contacts.sortedBy { it.fullName().lowercase() }
            .groupBy { it.fullName().take(1).uppercase() }
            .flatMap { (letter, group) -> listOf(ListItem.Header(letter)) + group }
}
