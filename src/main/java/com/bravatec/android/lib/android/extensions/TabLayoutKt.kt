package com.bravatec.android.lib.android.extensions

import com.google.android.material.tabs.TabLayout

/**
 * Makes the selection indicator as wide as the tab's content instead of the whole tab.
 */
fun TabLayout.wrapTabIndicator() {
    isTabIndicatorFullWidth = false
}
