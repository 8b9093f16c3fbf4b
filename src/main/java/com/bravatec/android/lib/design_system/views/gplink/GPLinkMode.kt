/*
 * Link modes keyed by the linkMode attribute integer; unknown integers map to null.
 */
package com.bravatec.android.lib.design_system.views.gplink

enum class GPLinkMode (internal val value: Int)  {
    NORMAL(0),
    DESTRUCTIVE(1);

    companion object {
        fun valueOf(value: Int): GPLinkMode? =
            values().find { it.value == value }
    }

}
