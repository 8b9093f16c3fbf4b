/*
 * Describes, as a closed set of variants, what a dropdown should offer when opened. The three list
 * variants carry items, an optional preselected id and a selection callback. Date carries a format
 * and a selected timestamp, and Custom carries only a click action.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown

import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

sealed class GPDropDownMode {

    class BottomSheet(
        val title: String? = null,
        val selectedItemId: String? = null,
        val items: List<DropDownItem>,
        val onItemSelected: (DropDownItem) -> Unit,
    ) : GPDropDownMode()

    class Dialog(
        val selectedItemId: String? = null,
        val items: List<DropDownItem>,
        val onItemSelected: (DropDownItem) -> Unit,
    ) : GPDropDownMode()

    class FullScreen(
        val title: String? = null,
        val selectedItemId: String? = null,
        val actionText: String,
        val items: List<DropDownItem>,
        val onItemSelected: (DropDownItem) -> Unit,
    ) : GPDropDownMode()

    /**
     * Only this variant has a mutable field, selectedDate, and its callback is nullable, unlike
     * the list variants' callbacks.
     */
    class Date(
        val format: Int,
        var selectedDate: Long? = null,
        val onDateSelected: ((Long) -> Unit)?,
    ) : GPDropDownMode()

    class Custom(val onClick: () -> Unit) : GPDropDownMode()
}
