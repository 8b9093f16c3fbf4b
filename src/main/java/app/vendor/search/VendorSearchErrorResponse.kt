/*
 * Vendor-search error that wraps a cause; it is used for bad-request and not-found failures.
 */
package app.vendor.search

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class VendorSearchErrorResponse : ErrorResponse() {
    class ErrorCause(
        override val cause: Throwable?,
    ) : VendorSearchErrorResponse()
}
