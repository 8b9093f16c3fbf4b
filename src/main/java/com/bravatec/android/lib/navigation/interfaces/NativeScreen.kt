package com.bravatec.android.lib.navigation.interfaces

/**
 * A screen drawn by the app itself, not by a web page.
 */
interface NativeScreen
