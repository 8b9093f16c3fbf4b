/*
 * Guest record that acts as a contact list item and can be turned into an entity for an email edit
 * form.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep
import app.entityedit.Entity
import contactlist.ListItem

@Keep
data class RSVPGuest(val id: Int, val name: String, val lastName: String, var email : String) : ListItem.Contact() {
    override fun fullName(): String {
        return "$name $lastName"
    }

    fun toEmailFormEntity(): EmailFormEntity {
        // The email goes into the entity's name field, so the form shows and edits the address.
        return EmailFormEntity(id, email)
    }

    @Keep
    class EmailFormEntity(override val id: Int, override val name: String) :
        Entity
}
