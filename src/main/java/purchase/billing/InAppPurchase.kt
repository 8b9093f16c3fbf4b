package purchase.billing

import java.util.Currency

/**
 *   An in-app purchase.
 *
 *   @property eventName Name of the event.
 *   @property amount  Amount of the purchase in the purchase currency.
 *   @property currency Currency of the purchase.
 */
data class InAppPurchase(
    val eventName: String,
    val amount: Double,
    val currency: Currency
)
