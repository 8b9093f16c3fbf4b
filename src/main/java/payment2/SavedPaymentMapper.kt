/*
 * Turns one displayable saved payment method into the item used in the payment method list.
 */
package payment2

import paymentitems.PaymentMethodItem

import savedpayments.DisplayableSavedPaymentMethod

internal interface SavedPaymentMapper {
    fun toPaymentMethodItem(displayableSavedPaymentMethod: DisplayableSavedPaymentMethod): PaymentMethodItem
}
