/*
 * Consumes a deferred deep link kept in preferences. handleDeferredDeepLink reads it, deletes it,
 * switches its scheme to https and hands both the raw string and the Uri to the caller.
 * Implementers supply preferencesProvider. startDeepLinkActivity forwards to a library
 * startActivity extension.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

interface DeepLinkHandler {

    val preferencesProvider: PreferencesProvider

    fun handleDeferredDeepLink(
        onValidDeepLink: (value: String, uri: Uri) -> Unit,
        onNoDDLManagementNeeded: () -> Unit
    ) {
        val ddl = preferencesProvider.getString(
            name = "google.analytics.deferred.deeplink.prefs",
            key = "deeplink"
        )

        // A missing value and an empty string both lead to onNoDDLManagementNeeded; only a
        // non-empty value is treated as a link.
        if (ddl != null) {
            if (ddl.isNotEmpty()) {
                // The entry is removed before the callback runs, so a later call finds null and
                // does not handle the same link again.
                preferencesProvider.remove(
                    name = "google.analytics.deferred.deeplink.prefs",
                    key = "deeplink"
                )
                val uri = Uri.parse(ddl).ensureHttps()
                onValidDeepLink(ddl, uri)
            } else {
                onNoDDLManagementNeeded()
            }
        } else {
            onNoDDLManagementNeeded()
        }
    }

    fun Context.startDeepLinkActivity(
        destinationActivity: Class<out Activity>,
        data: Uri,
        removePreviousActivities: Boolean
    ) {
        startActivity(
            destinationActivity = destinationActivity,
            data = data,
            removePreviousActivities = removePreviousActivities
        )
    }

    // Rewrites the link so that it always uses the https scheme
    fun Uri.ensureHttps(): Uri {
        return when (val uriScheme = scheme) {
            SCHEME_HTTPS -> this
            "" -> Uri.parse("$SCHEME_HTTPS$this")
            null -> Uri.parse("$SCHEME_HTTPS://$this")
            else -> Uri.parse(this.toString().replaceFirst(uriScheme, SCHEME_HTTPS))
        }
    }

    companion object {
        private const val SCHEME_HTTPS = "https"
    }
}
