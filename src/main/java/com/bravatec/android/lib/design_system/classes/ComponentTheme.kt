/*
 * Maps stored integers to themes; valueOf(4) returns null since no entry has value 4.
 */
package com.bravatec.android.lib.design_system.classes

enum class ComponentTheme(private val value: Int) {
    ACCENT(0),
    PRIMARY(1),
    SECONDARY(2),
    SOCIAL(3);

    companion object {
        fun valueOf(value: Int): ComponentTheme? = values().find { it.value == value }
    }
}
