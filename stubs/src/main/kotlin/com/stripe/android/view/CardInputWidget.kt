/*
 * Stand-in (see com.stripe.android.Stripe): the Stripe SDK's card form, the members the app calls.
 * Four fields (number, expiry MM/YY, CVC, postal code) with the ids the app looks them up by; the
 * params are built only from valid fields (Luhn number, expiry not past, 3-4 digit CVC, postal code
 * when required), otherwise each invalid field is flagged and there are none.
 */
package com.stripe.android.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.stripe.android.model.PaymentMethodCreateParams
import java.util.Calendar

/** A field of the card form; [shouldShowError] flags it as invalid. */
open class StripeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    var shouldShowError = false
}

class CardInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private fun field(name: String) = StripeEditText(context).also {
        it.id = resources.getIdentifier(name, "id", context.packageName)
        addView(it)
    }

    private val number = field("cardNumberField")
    private val expiry = field("expiryDateField")
    private val cvc = field("cvcField")
    private val postalCode = field("postalCodeField")
    private var postalCodeRequired = false
    private var usZipCodeRequired = false

    fun setUsZipCodeRequired(required: Boolean) { usZipCodeRequired = required }
    fun setPostalCodeRequired(required: Boolean) { postalCodeRequired = required }

    fun setCardNumberTextWatcher(watcher: TextWatcher?) = number.addTextChangedListener(watcher)
    fun setExpiryDateTextWatcher(watcher: TextWatcher?) = expiry.addTextChangedListener(watcher)
    fun setCvcNumberTextWatcher(watcher: TextWatcher?) = cvc.addTextChangedListener(watcher)
    fun setPostalCodeTextWatcher(watcher: TextWatcher?) = postalCode.addTextChangedListener(watcher)

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        listOf(number, expiry, cvc, postalCode).forEach { it.isEnabled = enabled }
    }

    val paymentMethodCreateParams: PaymentMethodCreateParams?
        get() {
            val digits = number.text.toString().filter { it != ' ' }
            number.shouldShowError = !(digits.length in 12..19 && digits.all { it.isDigit() } && luhn(digits))
            val parts = expiry.text.toString().split("/")
            val month = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
            val year = 2000 + (parts.getOrNull(1)?.trim()?.toIntOrNull() ?: -2000)
            val now = Calendar.getInstance()
            val current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
            expiry.shouldShowError = month !in 1..12 || year * 12 + month < current
            val code = cvc.text.toString()
            cvc.shouldShowError = !(code.length in 3..4 && code.all { it.isDigit() })
            postalCode.shouldShowError = (postalCodeRequired || usZipCodeRequired) && postalCode.text.isNullOrBlank()
            if (listOf(number, expiry, cvc, postalCode).any { it.shouldShowError }) return null
            return PaymentMethodCreateParams.create(PaymentMethodCreateParams.Card(digits, month, year, code))
        }

    private fun luhn(digits: String) = digits.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0
}
