/*
 * Error type for the vendor category flow, with NotFound carrying the underlying cause.
 */
package vendorcategory

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorError: ErrorResponse() {
    data class NotFound(override val cause: Throwable?): VendorError()
}
