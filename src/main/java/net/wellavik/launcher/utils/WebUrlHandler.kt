/*
 * Declares URL handling for web view screens: processing WebViewScreen lists, resolving URLs in
 * suspend and non-suspend forms, logout handling, converting strings to URL and opening URLs.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.webview3.WebViewScreen
import java.net.MalformedURLException
import java.net.URL

interface WebUrlHandler {

    fun handleItems(
        items: List<WebViewScreen>
    )

    suspend fun resolveUrlAsync(
        context: Context,
        urlString: String?,
    ): String?

    fun resolveUrl(
        urlString: String?,
    ): String?

    fun handleLogout(
        logout: Boolean,
        calledAtAppStart: Boolean
    )

    @Throws(MalformedURLException::class)
    fun toUrl(
        url: String?
    ): URL

    /**
     * The caller supplies two callbacks, one for handling the head URL and one for starting a view
     * action on a Uri.
     */
    fun openUrl(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (url: String) -> Unit,
        startActionView: (uri: Uri) -> Unit
    )
}
