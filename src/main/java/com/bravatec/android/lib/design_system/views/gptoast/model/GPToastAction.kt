package com.bravatec.android.lib.design_system.views.gptoast.model

/**
 * The action a toast offers: its [text] and what a tap on it does.
 */
data class GPToastAction(
    val text: String,
    val onActionClicked: () -> Unit
)
