package com.bravatec.android.lib.android.extensions

import android.net.Uri

import java.net.URL

/**
 * Compares this URL with [uri] by protocol, host and path, and also by query when
 * [checkQuery] is set.
 */
fun URL.isEqual(uri: Uri, checkQuery: Boolean = true): Boolean {
    // Port and fragment are never compared.
    return if (checkQuery) {
        protocol == uri.scheme &&
            host == uri.host &&
            path == uri.path &&
            query == uri.query
    } else {
        // Ignores the query, so the same path with different parameters counts as equal.
        protocol == uri.scheme &&
            host == uri.host &&
            path == uri.path
    }
}
