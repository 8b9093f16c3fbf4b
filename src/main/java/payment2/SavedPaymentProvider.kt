/*
 * Provides the saved payment methods as a single payment selection list.
 */
package payment2

import paymentselection.PaymentSelectionList

internal interface SavedPaymentProvider {
    fun getSavedPayments(): PaymentSelectionList
}
