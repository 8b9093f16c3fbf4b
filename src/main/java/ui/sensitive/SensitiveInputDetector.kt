package ui.sensitive

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import app.crash.CrashGuard

/**
 * Detects whether a text view holds sensitive input: password, credit card number,
 * person name, postal address, phone number or e-mail address.
 * Every check returns false while [CrashGuard] has blocked this object or when it throws.
 */
object SensitiveInputDetector {

    /**
     * Returns true if [view] is a [TextView] whose input matches
     * any of the sensitive checks of this object.
     */
    @JvmStatic
    fun isSensitiveView(view: View?): Boolean {
        // While blocked, every view counts as not sensitive.
        if (CrashGuard.isBlocked(SensitiveInputDetector::class.java)) {
            return false
        }
        return try {
            if (view is TextView) {
                view.run {
                    // Evaluation stops at the first check that returns true; each check also
                    // guards itself with CrashGuard.
                    isPasswordInput() ||
                        isCreditCardInput() ||
                        isNumericInput() ||
                        isUriInput() ||
                        isPhoneInput() ||
                        isEmailInput()
                }
            } else {
                false
            }
        } catch (e: Throwable) {
            // A failure is reported and counted as not sensitive, so this call never throws to its
            // caller.
            CrashGuard.report(e, SensitiveInputDetector::class.java)
            false
        }
    }

    /**
     * Return true if the text, without whitespace, has 12 to 19 digits
     * and passes the Luhn check.
     */
    fun TextView.isCreditCardInput(): Boolean {
        if (CrashGuard.isBlocked(this@SensitiveInputDetector)) {
            return false
        }
        return try {
            // Whitespace is stripped first, so "1234 5678 9012 3456" is checked as 16 characters.
            val value = ViewTextReader.readText(this).replace("\\s".toRegex(), "")
            // Length is measured before the digit test, so a dash still counts toward the 12 to
            // 19.
            if (value.length in 12..19) {
                // The Luhn algorithm.
                val cardNumber = value
                // Iterate through the card number starting from the end
                var sum = 0
                var shouldDouble = false
                // Walking from the right keeps the check digit at position 0, which is never
                // doubled.
                for (element in cardNumber.reversed()) {
                    // Make sure the current character is a digit
                    if (!Character.isDigit(element)) {
                        // Any non-digit, such as a dash, fails the whole check.
                        return false
                    }
                    var digit = element.digitToInt()
                    // Double every second digit
                    if (shouldDouble) {
                        // Doubling 7 gives 14, then 14 % 10 + 1 = 5, the same as 14 - 9.
                        digit *= 2
                        // Subtract 9 if the doubled digit is greater than 9
                        if (digit > 9) digit = digit % 10 + 1
                    }
                    // Add the current digit to the sum
                    sum += digit
                    // Toggle the shouldDouble flag
                    shouldDouble = !shouldDouble
                }
                // Return true if the sum is divisible by 10
                sum % 10 == 0
            } else {
                false
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, this@SensitiveInputDetector)
            false
        }
    }

    /**
     * Return true if the input type is [InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS]
     * or the text matches the e-mail address pattern.
     */
    fun TextView.isEmailInput(): Boolean {
        if (CrashGuard.isBlocked(this@SensitiveInputDetector)) {
            return false
        }
        return try {
            // Only the variation bits are compared, so class flags may be combined with this constant.
            if ((inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) true
            else {
                val text = ViewTextReader.readText(this)
                // Null or empty text never counts as an e-mail address.
                if (!text.isNullOrEmpty()) {
                    Patterns.EMAIL_ADDRESS.matcher(text).matches()
                } else false
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, this@SensitiveInputDetector)
            false
        }
    }

    /**
     * Return true if [this] is of type [InputType.TYPE_TEXT_VARIATION_PASSWORD]
     * or its text is transformed by a [PasswordTransformationMethod].
     */
    fun TextView.isPasswordInput(): Boolean {
        if (CrashGuard.isBlocked(this@SensitiveInputDetector)) {
            return false
        }
        return try {
            // This is an exact comparison; a class-plus-variation value matches only through the
            // transformation method.
            inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                this.transformationMethod is PasswordTransformationMethod
        } catch (e: Throwable) {
            CrashGuard.report(e, this@SensitiveInputDetector)
            false
        }
    }

    /**
     * Return true if [this] is of type [InputType.TYPE_TEXT_VARIATION_PERSON_NAME]
     */
    fun TextView.isNumericInput(): Boolean {
        if (CrashGuard.isBlocked(this@SensitiveInputDetector)) {
            return false
        }
        return try {
            (inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        } catch (e: Throwable) {
            CrashGuard.report(e, this@SensitiveInputDetector)
            false
        }
    }

    /**
     * Return true if [this] is of type [InputType.TYPE_CLASS_PHONE]
     */
    fun TextView.isPhoneInput(): Boolean {
        if (CrashGuard.isBlocked(this@SensitiveInputDetector)) {
            return false
        }
        return try {
            // Any phone variation flag makes this exact comparison fail.
            inputType == InputType.TYPE_CLASS_PHONE
        } catch (e: Throwable) {
            CrashGuard.report(e, this@SensitiveInputDetector)
            false
        }
    }

    /**
     * Return true if [this] is of type [InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS]
     */
    fun TextView.isUriInput(): Boolean {
        if (CrashGuard.isBlocked(this@SensitiveInputDetector)) {
            return false
        }
        return try {
            // Only the variation bits are compared, so class flags may be combined with this constant.
            (inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        } catch (e: Throwable) {
            CrashGuard.report(e, this@SensitiveInputDetector)
            false
        }
    }
}
