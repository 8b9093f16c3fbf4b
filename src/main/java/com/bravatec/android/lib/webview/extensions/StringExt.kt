/*
 * Decodes Base64 text into a UTF-8 string. Malformed input throws IllegalArgumentException.
 */
package com.bravatec.android.lib.webview.extensions

import android.util.Base64

val String.decodeBase64: String
    get() = Base64.decode(this, Base64.DEFAULT).toString(Charsets.UTF_8)
