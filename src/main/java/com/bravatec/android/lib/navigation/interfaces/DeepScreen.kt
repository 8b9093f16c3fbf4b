package com.bravatec.android.lib.navigation.interfaces

/**
 * A screen that the deep navigation controller stacks in a tab.
 */
interface DeepScreen
