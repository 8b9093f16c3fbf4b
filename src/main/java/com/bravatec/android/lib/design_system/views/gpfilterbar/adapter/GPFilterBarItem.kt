/*
 * Holds one chip's id, label and checked flag, which the adapter mutates.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar.adapter

data class GPFilterBarItem(
    val id: Int,
    val title: String,
    var checked: Boolean = false
)
