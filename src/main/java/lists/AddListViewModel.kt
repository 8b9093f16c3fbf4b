package lists

import app.entityedit.EntityEvent
import app.entityedit.RemoteEntityEditViewModel
import guest.events.GuestEventDataSource as ListCreator
import guest.toggle.ToggleGuestListUseCase as ListRemover
import guestevent.usecase.GuestEventUseCase as ListRenamer
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormList

/** Adds, renames and deletes a list of the event [eventId], as the guest form's list picker adds one. */
class AddListViewModel(
    private val eventId: Int,
    private val createList: ListCreator,
    private val renameList: ListRenamer,
    private val deleteList: ListRemover
) : RemoteEntityEditViewModel() {
    override fun saveName(entityName: String) =
        run(createList.fetchGuestEvent(eventId, entityName, FormList::class)) { EntityEvent.EntityAdded(it.id, it.name) }

    override fun updateEntity(entityId: Int, entityName: String) =
        run(renameList.fetchGuest(entityId, eventId, entityName, FormList::class)) { EntityEvent.EntityUpdated(it.id, it.name) }

    override fun deleteEntity(entityId: Int) =
        run(deleteList.toggleEventInList(eventId, entityId)) { EntityEvent.EntityRemoved(entityId) }
}
