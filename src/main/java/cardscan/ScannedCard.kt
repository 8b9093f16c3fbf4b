/*
 * Card data from a scan; the expiry month and year may be absent.
 */
package cardscan

data class ScannedCard(
    val pan: String,
    val expirationMonth: Int?,
    val expirationYear: Int?,
)
