/*
 * Exposes the card scan reporter as a Compose local whose default throws, so it must be provided
 * before it is read.
 */
package cardscan

import androidx.compose.runtime.staticCompositionLocalOf

val reporterProvider = staticCompositionLocalOf { defaultReporter() }

fun defaultReporter(): CardScanEventsReporter {
    error("CardScanEventsReporter not provided")
}
