package form

import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo

/**
 * What the event form shows: the loaded form, or the event saved, created (with its id) or deleted.
 */
sealed class FormContent {
    data class Form(val info: EventFormInfo) : FormContent()
    object Saved : FormContent()
    data class Created(val eventId: Int) : FormContent()
    object Deleted : FormContent()
}
