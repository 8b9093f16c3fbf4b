/*
 * Open holder of one main tab's position, title, icon, color, tracking string and pattern.
 */
package com.bravatec.android.lib.navigation.main_tabs

import java.util.regex.Pattern

open class MainTab(
    val position: Int,
    val title: Int,
    val icon: Int,
    val color: Int,
    val tracking: String? = null,
    val pattern: Pattern = Pattern.compile("not_valid_pattern")
)
