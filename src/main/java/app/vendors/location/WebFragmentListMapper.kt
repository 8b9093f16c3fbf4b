/*
 * Casts each WebScreenWithFlag to WebViewScreen; any other element throws ClassCastException.
 */
package app.vendors.location

import app.webview3.WebViewScreen
import navigation.screen.WebScreenWithFlag

class WebFragmentListMapper {

    fun mapToWebFragments(input: List<WebScreenWithFlag>): List<WebViewScreen> {
        return input.map { it as WebViewScreen }
    }
}
