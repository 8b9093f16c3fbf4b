/*
 * Closed set of card scan outcomes: canceled, failed with an error, or completed with a card.
 */
package cardscan

sealed interface CardScanResult {
    data object Canceled : CardScanResult
    data class Failed(val error: Throwable) : CardScanResult
    data class Completed(val scannedCard: ScannedCard) : CardScanResult
}
