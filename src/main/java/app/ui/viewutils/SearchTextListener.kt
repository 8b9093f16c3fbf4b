package app.ui.viewutils

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands each change of a search field's text to its [SearchTextCallback]. No file of the tree
 * holds it: written from its caller (app/homescreen/vendorsearch/VendorSearchViewModel.kt).
 */
class SearchTextListener(private val callback: SearchTextCallback) : TextWatcher {

    interface SearchTextCallback {
        fun onSearchTextChanged(text: String?)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = callback.onSearchTextChanged(s?.toString())
}
