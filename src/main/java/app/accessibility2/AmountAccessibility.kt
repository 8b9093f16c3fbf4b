package app.accessibility2

import views.AmountCardView

interface AmountAccessibility {

    /**
     * Sets custom content description for [AmountCardView]
     * @param amount value to be displayed
     * @param action action text appended after the amount
     */
    fun AmountCardView.setAmountDescription(amount: String, action: String) {
        // Set on the inner amount text, with one space between the parts, e.g. "25 edit".
        binding.amountText.contentDescription = "$amount $action"
    }
}
