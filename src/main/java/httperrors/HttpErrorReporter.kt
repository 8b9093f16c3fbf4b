package httperrors

import com.bravatec.android.lib.http_client.client.HttpCallSummary

/** Reports a failed HTTP call of a page. */
interface HttpErrorReporter {
    fun report(summary: HttpCallSummary, userId: String)
}
