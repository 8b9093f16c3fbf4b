/*
 * Turns card-scan callbacks from CardScanEventsReporter into CardScanResult values and passes each
 * one, through a_2.h_2, to the handler given at construction. One ScanTracker per adapter is
 * shared by all callbacks. reportStarted calls track, while reportError, reportCanceled and
 * reportSuccess call start and carry its return value as the scanId. Failure and Dismissed results
 * carry no scanId.
 */
package selmenix.actions

import cardscan.CardScanEventsReporter
import com.stripe.android.customersheet.a_2
import selmenix.events.CardScanResult
import scanning.ScanConfig
import scanning.ScanTracker

class CardScanActionAdapter(private val viewActionHandler: (a_2) -> Unit) : CardScanEventsReporter {

    private val scanTracker = ScanTracker.create()

    /**
     * The error may be null and is passed through unchanged. The value that start returns is
     * captured with let and used as the scanId.
     */
    override fun reportError(implementation: String, error: Throwable?) {
        scanTracker.start(ScanConfig.ScanType.CardScan).let {
            viewActionHandler(
                a_2.h_2(
                    CardScanResult.Error(
                        implementation = implementation,
                        scanId = it,
                        error = error
                    )
                )
            )
        }
    }

    /**
     * The result of the tracker call is not used here, so Started holds only the implementation
     * name.
     */
    override fun reportStarted(implementation: String) {
        scanTracker.track(ScanConfig.ScanType.CardScan)
        viewActionHandler(
            a_2.h_2(CardScanResult.Started(
                implementation = implementation
            ))
        )
    }

    /**
     * Unlike reportError, this neither touches the tracker nor attaches a scanId, and a null error
     * is forwarded as is.
     */
    override fun reportFailure(implementation: String, error: Throwable?) {
        viewActionHandler(
            a_2.h_2(
                CardScanResult.Failure(
                    implementation = implementation,
                    error = error
                )
            )
        )
    }

    override fun reportCanceled(implementation: String) {
        scanTracker.start(ScanConfig.ScanType.CardScan).let {
            viewActionHandler(
                a_2.h_2(
                    CardScanResult.Canceled(
                        implementation = implementation,
                        scanId = it
                    )
                )
            )
        }
    }

    override fun reportSuccess(implementation: String) {
        scanTracker.start(ScanConfig.ScanType.CardScan).let {
            viewActionHandler(
                a_2.h_2(
                    CardScanResult.Success(
                        implementation = implementation,
                        scanId = it
                    )
                )
            )
        }
    }

    override fun reportDismissed(implementation: String) {
        viewActionHandler(
            a_2.h_2(
                CardScanResult.Dismissed(
                    implementation = implementation
                )
            )
        )
    }
}
