package cardscan

import k1.h0_2

val reporterProvider = h0_2.h { defaultReporter() }

/**
 * error() throws IllegalStateException, so a reporter must be supplied before use.
 */
fun defaultReporter(): CardScanEventsReporter {
    error("CardScanEventsReporter not provided")
}
