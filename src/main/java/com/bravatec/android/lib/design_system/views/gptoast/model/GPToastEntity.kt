package com.bravatec.android.lib.design_system.views.gptoast.model

import android.view.ViewGroup

/**
 * Defines the toast entity class with the values needed to build a toast view.
 *
 * @param parent Parent where the toast will be placed as top child.
 * @param type Type to customize the design of the view.
 * @param message Message of the toast.
 * @param action Optional interactive action of the toast.
 */
data class GPToastEntity(
    val parent: ViewGroup,
    val type: GPToastType,
    val message: String,
    val action: GPToastAction? = null
)
