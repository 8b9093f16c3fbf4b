/*
 * Context helpers for finding the hosting Activity and reporting which WebView provider is
 * installed or usable.
 */
package com.bravatec.android.lib.webview.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.webkit.WebView

/**
 * Unwraps ContextWrapper layers recursively until an Activity is found. Application and other
 * non-wrapper contexts give null.
 */
val Context.activity: Activity?
    get() = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.activity
        else -> null
    }

/**
 * Returns a String with format '[package_name]=[version]'
 */
val Context.webViewPackageAndVersion: String?
    get() = packageManager?.let { packageManager ->
        val packageInfo = try {
            // Tries this package first, then com.android.webview. A failure in both lookups yields
            // null, and a match yields text like "com.android.webview=<versionName>".
            packageManager.getPackageInfo("com.google.android.webview", 0)
        } catch (e: Throwable) {
            try {
                packageManager.getPackageInfo("com.android.webview", 0)
            } catch (e: Throwable) {
                null
            }
        }
        packageInfo?.let { info ->
            "${info.packageName}=${info.versionName}"
        }
    }

/**
 * Any exception from the provider query counts as unavailable.
 */
fun Context.isWebViewAvailable(): Boolean = try {
    WebView.getCurrentWebViewPackage() != null
} catch (e: Exception) {
    e.printStackTrace()
    false
}
