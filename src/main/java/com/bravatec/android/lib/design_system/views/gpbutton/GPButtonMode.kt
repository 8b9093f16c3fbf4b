/*
 * Lists the two button size modes with the integer codes used by the buttonMode XML attribute.
 */
package com.bravatec.android.lib.design_system.views.gpbutton

enum class GPButtonMode(internal val value: Int) {
    REGULAR(0),
    SMALL(1);

    companion object {
        fun valueOf(value: Int): GPButtonMode? {
            // Matches by code rather than by name, so 1 gives SMALL and any unknown code gives
            // null.
            return values().firstOrNull { it.value == value }
        }
    }
}
