/*
 * Holds a nearby suggestion's text, counter and url, and judges it usable only when both title and
 * url are non-empty.
 */
package net.wellavik.data.network.models.vendors

data class ProvidersSuggestNearItem(var title: String? = null, var counter: String? = null, var url: String? = null) {
    companion object {

        /**
         * A null item, or a url of "", yields false.
         */
        fun isValid(suggestNearItem: ProvidersSuggestNearItem?): Boolean {
            suggestNearItem.let {
                return suggestNearItem?.title != null && suggestNearItem.title?.isNotEmpty()!! && suggestNearItem.url != null && suggestNearItem.url?.isNotEmpty()!!
            }
        }
    }
}
