/*
 * Luhn checksum over a digit-only string, read from right to left.
 */
package app.payments.stripe

internal object CardNumberValidator {

    fun isValidLuhn(cardNumber: String?): Boolean {
        if (cardNumber == null) {
            return false
        }

        var sum = 0
        var alternate = true
        // The rightmost digit is not doubled, and every second one leftward is; for example "18"
        // gives 8 + 1×2 = 10, which is valid. Null or any non-digit gives false, and an empty
        // string gives true.
        for (i in cardNumber.length - 1 downTo 0) {
            var digit = with(cardNumber[i]) {
                if (!this.isDigit()) {
                    return false
                }
                Character.getNumericValue(this)
            }

            alternate = alternate.not()
            if (alternate) {
                digit *= 2
            }
            if (digit > 9) {
                digit -= 9
            }
            sum += digit
        }

        return sum % 10 == 0
    }
}
