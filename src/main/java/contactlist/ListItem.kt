package contactlist

/**
 * A row of a contact list (the phone contacts to import, the RSVP guests to pick): a letter
 * heading the contacts whose names start with it, or a contact that the user can select.
 */
sealed class ListItem {

    data class Header(val title: String) : ListItem()

    abstract class Contact : ListItem() {
        var isSelected: Boolean = false

        /** Whether the row draws its bottom separator. */
        var drawSeparator: Boolean = true

        abstract fun fullName(): String
    }
}
