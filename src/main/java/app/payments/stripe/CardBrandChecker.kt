package app.payments.stripe

import android.os.Parcelable

import payments.CardBrand

/**
 * Parcelable, so implementations can travel inside a Bundle or Intent.
 */
internal interface CardBrandChecker : Parcelable {
    /**
     * Checks whether a [CardBrand] is supported
     *
     * @param cardBrand is the brand of a card
     * @return true if the card is supported by the implementer of the interface
     */
    fun supportsBrand(cardBrand: CardBrand): Boolean
}
