package formitems

import com.bravatec.android.lib.base.classes.ErrorResponse

/* The guest form pickers' rows and errors (GuestListMenuViewModel, FormListViewModel). */

typealias HeaderItem = selectormodels.HeaderItem

/** The event's menus were not found. */
sealed class InputFormError : ErrorResponse() {
    class NotFound : InputFormError()
}

/** The event's lists were not found. */
sealed class ErrorItem : ErrorResponse() {
    class NotFound : ErrorItem()
}
