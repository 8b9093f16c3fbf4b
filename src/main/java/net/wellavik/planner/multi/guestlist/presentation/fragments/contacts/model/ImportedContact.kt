package net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model

import androidx.annotation.Keep
import contactlist.ListItem

/**
 * A phone contact as the contacts reader hands it on in its JSON array (name, e-mail, phone,
 * address), listed for import.
 */
@Keep
data class ImportedContact(
    val name: String = "",
    val email: String? = null,
    val phone: String? = null,
    val address: String? = null,
) : ListItem.Contact() {
    override fun fullName(): String = name
}
