package menus

import app.entityedit.EntityEvent
import app.entityedit.RemoteEntityEditViewModel
import app.guest.event.GuestEventService
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormMenu
import guest.event.usecase.GuestEventUseCase as MenuRemover
import guest.event.usecase2.GuestEventUseCase as MenuRenamer

/** Adds, renames and deletes a menu of the event [eventId], as the guest form's menu picker adds one. */
class AddMenuViewModel(
    private val eventId: Int,
    private val createMenu: GuestEventService,
    private val renameMenu: MenuRenamer,
    private val deleteMenu: MenuRemover
) : RemoteEntityEditViewModel() {
    override fun saveName(entityName: String) =
        run(createMenu.fetchEvent(eventId, entityName, FormMenu::class)) { EntityEvent.EntityAdded(it.id, it.name) }

    override fun updateEntity(entityId: Int, entityName: String) =
        run(renameMenu.fetchEvent(entityId, eventId, entityName, FormMenu::class)) { EntityEvent.EntityUpdated(it.id, it.name) }

    override fun deleteEntity(entityId: Int) =
        run(deleteMenu.fetchGuestMenu(eventId, entityId)) { EntityEvent.EntityRemoved(entityId) }
}
