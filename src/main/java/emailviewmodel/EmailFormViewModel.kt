package emailviewmodel

import android.util.Patterns
import app.entityedit.EntityEditViewModel
import app.entityedit.EntityEvent
import app.entityedit.RemoteEntityEditViewModel
import app.guest.rsvp.GuestRsvpApi

/** The e-mail form of an RSVP guest (the entity editor over the guest's address). */
interface EmailFormViewModel : EntityEditViewModel

/** Saves the address typed for a guest (PUT guestlist/rsvp/guest/{id}) once it reads as one. */
class EmailFormViewModelImpl(private val guestRsvpApi: GuestRsvpApi) : RemoteEntityEditViewModel(), EmailFormViewModel {

    override fun isNameValid(entityName: String) = Patterns.EMAIL_ADDRESS.matcher(entityName).matches()

    override fun updateEntity(entityId: Int, entityName: String) =
        run(guestRsvpApi.sendInvitation(entityId, entityName)) { EntityEvent.EntityUpdated(entityId, entityName) }

    // The form always edits an existing guest's address: it neither adds nor deletes one.
    override fun saveName(entityName: String) = Unit

    override fun deleteEntity(entityId: Int) = Unit
}
