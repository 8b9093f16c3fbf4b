/*
 * Shows a list of DropDownItem entries in a bottom sheet and reports the tapped entry.
 * createInstance writes every setting into the arguments Bundle, and each private getter reads
 * that Bundle again on every access. onCreateView inflates and stores the binding. onViewCreated
 * then runs prepareUI, which sets up the title, the sheet behaviour, the close button and the list
 * adapter, in that order. Tapping an item, pressing close or swiping the sheet to hidden all end
 * in dismiss(); only an item tap also calls onItemSelected.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown.pickers

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpDropDownBottomSheetPickerBinding
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.invisible
import com.bravatec.android.lib.design_system.extension.prepareBottomSheet
import com.bravatec.android.lib.design_system.extension.visible
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrInvisible
import com.bravatec.android.lib.design_system.views.gpdropdown.adapters.GPDropDownAdapter
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

/**
 * Settings arrive only through createInstance, which puts them in the arguments before the
 * fragment is shown; the callback is a plain field.
 */
class GPDropDownBottomSheetPicker : BottomSheetDialogFragment() {
    /**
     * The binding is set in onCreateView and cleared in onDestroyView, so the fragment holds no
     * views once its view is gone.
     */
    private var viewBinding: GpDropDownBottomSheetPickerBinding? = null
    private val itemHeight by lazy { 60.toPx }

    /**
     * These getters return null or false when arguments is null or a key is missing. Because they
     * read the Bundle, the values follow whatever arguments the fragment has at that moment.
     */
    private val title: String? get() = arguments?.getString(TITLE)
    private val selectedItemId: String? get() = arguments?.getString(SELECTED_ITEM_ID)
    private val items: List<DropDownItem>? get() = arguments?.getParcelableArrayList(ITEMS)
    private val actionText: String? get() = arguments?.getString(ACTION_TEXT)
    private val itemTextAlignCenter: Boolean get() = arguments?.getBoolean(ITEM_TEXT_ALIGN_CENTER) ?: false
    private val applyEdgeToEdge: Boolean get() = arguments?.getBoolean(APPLY_EDGE_TO_EDGE) ?: false

    /**
     * Called with the tapped item after dismiss(). Nothing is delivered while it is null.
     */
    var onItemSelected: ((item: DropDownItem) -> Unit)? = null

    companion object {
        private const val TITLE = "title"
        private const val SELECTED_ITEM_ID = "selectedItemId"
        private const val ITEMS = "items"
        private const val ACTION_TEXT = "actionText"
        private const val ITEM_TEXT_ALIGN_CENTER = "itemTextAlignCenter"
        private const val APPLY_EDGE_TO_EDGE = "applyEdgeToEdge"

        /**
         * Only items and itemTextAlignCenter are required. Every other setting defaults to null or
         * false, and those defaults are what the getters return.
         */
        fun createInstance(
            title: String? = null,
            selectedItemId: String? = null,
            items: List<DropDownItem>,
            actionText: String? = null,
            itemTextAlignCenter: Boolean,
            applyEdgeToEdge: Boolean = false
        ): GPDropDownBottomSheetPicker =
            GPDropDownBottomSheetPicker().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(SELECTED_ITEM_ID, selectedItemId)
                    // The list is copied into an ArrayList because putParcelableArrayList takes
                    // one. Later changes to the caller's list do not reach the Bundle.
                    putParcelableArrayList(ITEMS, ArrayList(items))
                    putString(ACTION_TEXT, actionText)
                    putBoolean(ITEM_TEXT_ALIGN_CENTER, itemTextAlignCenter)
                    putBoolean(APPLY_EDGE_TO_EDGE, applyEdgeToEdge)
                }
            }
    }

    private fun prepareItems(binding: GpDropDownBottomSheetPickerBinding) {
        // A missing item list becomes an empty list, so the adapter is built with no rows instead
        // of failing.
        binding.rvItems.adapter = GPDropDownAdapter(
            selectedItemId = selectedItemId,
            items = this.items.orEmpty(),
            itemTextAlignCenter = itemTextAlignCenter
        ) { item ->
            dismiss()
            // dismiss() runs first, so the listener fires while the sheet is already closing.
            onItemSelected?.invoke(item)
        }
    }

    private fun prepareTitle(binding: GpDropDownBottomSheetPickerBinding) {
        // Only null hides the title. An empty string leaves an empty but visible title view.
        binding.title.visibleOrGone(title != null)
        binding.title.text = title
    }

    private fun prepareUI(binding: GpDropDownBottomSheetPickerBinding) {
        prepareTitle(binding)
        // The top divider appears only at full expansion. onSlide checks for exactly 1f, and
        // the expanded and collapsed callbacks set it for the settled states.
        prepareBottomSheet(
            view = binding.root,
            state = BottomSheetBehavior.STATE_COLLAPSED,
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO,
            applyEdgeToEdge = applyEdgeToEdge,
            onStateExpanded = { binding.topDivider.visible() },
            onStateCollapsed = { binding.topDivider.invisible() },
            onStateHidden = { dismiss() },
            onSlide = { slideOffset -> binding.topDivider.visibleOrInvisible(visible = slideOffset == 1f) }
        )
        // The close button dismisses directly and does not notify onItemSelected.
        binding.closeButton.setOnClickListener { dismiss() }
        prepareItems(binding)
    }

    /**
     * Uses a BottomSheetDialog styled with R.style.BottomSheetDialogTheme instead of the default
     * dialog theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment attaches the returned root itself.
        val binding = GpDropDownBottomSheetPickerBinding.inflate(inflater, container, false)
        this.viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prepareUI runs only if onCreateView stored a binding; it is skipped when the binding is
        // null.
        viewBinding?.let { binding -> prepareUI(binding) }
    }
}
