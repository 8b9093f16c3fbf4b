/*
 * Autocomplete field that filters at any text length and passes all text set on it through
 * sanitizeText. Both setText overloads use that check, so blanking covers text set from code and
 * text set when a suggestion is picked. Releasing back while the popup is showing asks
 * citySearchBoxListener to clear its cities.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import providers.CitySearchBoxListener

import resources.StringResources

class InstantAutoComplete @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.autoCompleteTextViewStyle,
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    var citySearchBoxListener: CitySearchBoxListener? = null

    /**
     *  Replaces provider objects' string forms and the two known messages with an empty text
     */
    fun sanitizeText(text: CharSequence?): String? {
        // Null stays null. Otherwise each check runs in turn and any match gives "". Other text
        // comes back as its plain string, so spans are lost. Example: "Oslo" is returned
        // unchanged.
        if (text != null) {
            var sanitizedText = text.toString()
            if (text.toString().startsWith("ProvidersCity(")) {
                sanitizedText = ""
            }
            if (text.toString().startsWith("ProvidersSuggest(")) {
                sanitizedText = ""
            }
            if (context.getString(StringResources.internalErrorText) == text.toString()) {
                sanitizedText = ""
            }
            if (context.getString(StringResources.otherInternalErrorText) == text.toString()) {
                sanitizedText = ""
            }
            return sanitizedText
        } else {
            return null
        }
    }

    override fun enoughToFilter(): Boolean {
        // Returning true starts filtering even with no characters typed, so suggestions can show
        // on an empty field.
        return true
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up of back counts, so clearCities runs once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (this.isPopupShowing) {
                this.citySearchBoxListener?.clearCities()
            }
        }
        // The event still goes to super, so this method never consumes it.
        return super.onKeyPreIme(keyCode, event)
    }

    override fun setText(text: CharSequence?, filter: Boolean) {
        super.setText(sanitizeText(text), filter)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(sanitizeText(text), type)
    }
}
