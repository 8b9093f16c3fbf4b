/*
 * Receives card scan lifecycle events, each tagged with the scanner implementation's name; failure
 * and error reports also carry an optional cause.
 */
package cardscan

interface CardScanEventsReporter {
    fun reportCanceled(implementation: String)
    fun reportStarted(implementation: String)
    fun reportFailure(implementation: String, error: Throwable?)
    fun reportDismissed(implementation: String)
    fun reportSuccess(implementation: String)
    fun reportError(implementation: String, error: Throwable?)
}
