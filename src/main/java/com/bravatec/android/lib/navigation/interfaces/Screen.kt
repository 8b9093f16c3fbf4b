package com.bravatec.android.lib.navigation.interfaces

/**
 * A screen of the app.
 */
interface Screen
