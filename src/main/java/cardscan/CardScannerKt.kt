/*
 * Exposes the card scanner as a Compose local, defaulting to a new GmsCardScanner.
 */
package cardscan

import androidx.compose.runtime.staticCompositionLocalOf

val scannerProvider = staticCompositionLocalOf { defaultScanner() }

fun defaultScanner(): CardScanner {
    return GmsCardScanner()
}
