/*
 * Formats the price input as the user types, with the default locale's currency symbol as a
 * prefix. Two watchers share priceValue: the first records the field text before each edit. The
 * second compares the edited text with that record and, when they differ, strips the prefix and
 * grouping separators and parses a whole number. It then reformats the number with a new locale
 * number format and writes it back with the prefix.
 */
package app.editprofile

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import app.ui.profile.databinding.ProfileBinding
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.text.replace

/**
 * Mixin to handle the minimum price field with currency prefix.
 */
interface PriceFieldBinder {
    /** Stored price text, taken before it changes. */
    var priceValue: String?

    /** Create decimal formatter for the field. */
    fun createDecimalFormat(): DecimalFormat = (NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat).apply {
        maximumFractionDigits = 2
    }

    /** Bind the price field with currency prefix. */
    fun ProfileBinding.bindPriceField() {
        val priceField = estimatedCostInput
        priceField.prefix = Currency.getInstance(Locale.getDefault()).symbol
        priceField.inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // This runs before the second watcher sees the change, so priceValue holds the
                // text as it was before this edit.
                priceValue = priceField.text
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // ensure prefix and formatting
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val prefix = priceField.prefix ?: return
                // Text equal to the recorded value is left as is; this lets the setText below,
                // which fires both watchers again, settle once the formatted text stops changing.
                if (s?.toString() != priceValue) {
                // With a US locale, "$1234" loses "$", has no "," to remove, parses to 1234 and
                // formats to "1,234". Text of one character or less becomes empty, leaving just
                // the prefix. Text that does not parse as an Int, such as "$12.5", returns without
                // any rewrite.
                val formatted = priceField.text
                    ?.takeIf { it.length > 1 }
                        ?.let { currency ->
                            formatterOf(this@PriceFieldBinder).format(
                                currency
                                    .replace(prefix, "")
                                    .replace(
                                        formatterOf(this@PriceFieldBinder).decimalFormatSymbols.groupingSeparator.toString(),
                                        "",
                                    )
                                    .toIntOrNull() ?: return,
                            )
                        }
                        .orEmpty()
                    priceField.inputView.setText(priceField.prefix + formatted)
                    // Puts the cursor at the end of the rewritten text.
                    priceField.inputView.text.let { Selection.setSelection(it, priceField.text?.length ?: 0) }
                }
            }
        }
        priceField.inputView.addTextChangedListener(watcher)
    }

    /** Formatter accessor used by the formatting watcher. */
    private fun formatterOf(binder: PriceFieldBinder) = binder.createDecimalFormat()
}
