/*
 * Holds a suggest button's text, counter and url, and judges it usable only when both title and
 * url are non-empty.
 */
package net.wellavik.data.network.models.vendors

data class ProvidersSuggestButton(var title: String? = null, var counter: String? = null, var url: String? = null) {
    companion object {

        /**
         * A null button, or a title of "", yields false.
         */
        fun isValid(suggestButton: ProvidersSuggestButton?): Boolean {
            suggestButton.let {
                return suggestButton?.title != null && suggestButton.title?.isNotEmpty()!! && suggestButton.url != null && suggestButton.url?.isNotEmpty()!!
            }
        }
    }
}
