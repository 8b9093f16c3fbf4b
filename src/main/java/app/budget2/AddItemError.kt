/*
 * Error type reported when an item cannot be added, carrying its cause.
 */
package app.budget2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AddItemError : ErrorResponse() {
	data class NotAdded(override val cause: Throwable?) : AddItemError()
}
