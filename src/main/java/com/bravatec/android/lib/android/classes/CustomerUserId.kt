package com.bravatec.android.lib.android.classes

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The id the app gives its web pages for this device and user (the Android id), as
 * [com.bravatec.android.lib.webview.TkwwWebView] sends it.
 */
@SuppressLint("HardwareIds")
fun Context.customerUserId(): String? =
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
