package com.bravatec.android.lib.design_system.views.gploading

enum class GPLoadingMode(internal val value: Int) {
    CONTENT(0),
    SCREEN(1);

    companion object {
        /**
         * Returns null for unmatched ints, such as the -1 default read in GPLoading.
         */
        fun valueOf(value: Int): GPLoadingMode? = values().firstOrNull { it.value == value }
    }
}
