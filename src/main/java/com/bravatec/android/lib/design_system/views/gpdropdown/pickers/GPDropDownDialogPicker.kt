/*
 * Shows a list of DropDownItem entries in a dialog, either full screen or as a full-width box that
 * wraps its content. createInstance stores the settings in arguments, and the getters read them
 * back on each access. In onCreate, isFullScreen picks the dialog style. onViewCreated builds the
 * toolbar and then the list. In onStart, the same flag chooses between an enter/exit animation and
 * a width-matching layout. The toolbar's navigation icon and each item tap call dismiss(); only an
 * item tap also reports the item through onItemSelected.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown.pickers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpDropDownDialogPickerBinding
import com.bravatec.android.lib.design_system.extension.getResizedIcon
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpdropdown.adapters.GPDropDownAdapter
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

/**
 * List picker shown as a wrapped or full-screen dialog, configured only through createInstance,
 * which puts its settings in the arguments; the callback is a plain field.
 */
class GPDropDownDialogPicker : DialogFragment() {
    /**
     * The binding is set in onCreateView and cleared in onDestroyView.
     */
    private var viewBinding: GpDropDownDialogPickerBinding? = null

    private val title: String? get() = arguments?.getString(TITLE)
    /**
     * isFullScreen is read in both onCreate and onStart. A missing flag or null arguments give
     * false, which means the wrapped dialog.
     */
    private val isFullScreen: Boolean get() = arguments?.getBoolean(IS_FULL_SCREEN) ?: false
    private val selectedItemId: String? get() = arguments?.getString(SELECTED_ITEM_ID)
    private val items: List<DropDownItem>? get() = arguments?.getParcelableArrayList(ITEMS)
    private val itemTextAlignCenter: Boolean get() = arguments?.getBoolean(ITEM_TEXT_ALIGN_CENTER) ?: false

    var onItemSelected: ((item: DropDownItem) -> Unit)? = null

    companion object {
        /**
         * Close icon target size: 16 passed through toPx, computed once when the companion is
         * first used.
         */
        val X_SIZE = 16.toPx

        private const val TITLE = "title"
        private const val IS_FULL_SCREEN = "isFullScreen"
        private const val SELECTED_ITEM_ID = "selectedItemId"
        private const val ITEMS = "items"
        private const val ITEM_TEXT_ALIGN_CENTER = "itemTextAlignCenter"

        fun createInstance(
            title: String? = null,
            isFullScreen: Boolean = false,
            selectedItemId: String? = null,
            items: List<DropDownItem>,
            itemTextAlignCenter: Boolean
        ): GPDropDownDialogPicker =
            GPDropDownDialogPicker().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putBoolean(IS_FULL_SCREEN, isFullScreen)
                    putString(SELECTED_ITEM_ID, selectedItemId)
                    // Copies the items into an ArrayList as putParcelableArrayList requires. The
                    // Bundle keeps this copy, not the caller's list.
                    putParcelableArrayList(ITEMS, ArrayList(items))
                    putBoolean(ITEM_TEXT_ALIGN_CENTER, itemTextAlignCenter)
                }
            }
    }

    private fun prepareList(binding: GpDropDownDialogPickerBinding) {
        // A missing list gives an empty adapter.
        binding.rvItems.adapter = GPDropDownAdapter(
            selectedItemId = selectedItemId,
            items = this.items.orEmpty(),
            itemTextAlignCenter = itemTextAlignCenter
        ) { item ->
            dismiss()
            // The listener runs after dismiss() has been requested.
            onItemSelected?.invoke(item)
        }
    }

    private fun prepareToolbar(binding: GpDropDownDialogPickerBinding) {
        // The app bar is hidden for both a null and an empty title. The bottom sheet's title, by
        // contrast, hides only on null.
        binding.appBarLayout.visibleOrGone(title.isNullOrEmpty().not())
        binding.toolbar.apply {
            this.title = this@GPDropDownDialogPicker.title
            // Tapping the navigation icon closes the dialog without calling onItemSelected.
            this.setNavigationOnClickListener {
                this@GPDropDownDialogPicker.dismiss()
            }
            // Falls back to the unscaled close icon when resizing is not possible
            try {
                // A null context makes this null, so the else branch sets the unscaled icon. For
                // example, X_SIZE is the 16 converted by toPx, and if resizing yields no drawable
                // the original prism_ic_close is used.
                val navigationIcon = context
                    ?.getResizedIcon(R.drawable.prism_ic_close, X_SIZE)
                if (navigationIcon != null) {
                    this.navigationIcon = navigationIcon
                } else {
                    this.setNavigationIcon(R.drawable.prism_ic_close)
                    return
                }
            } catch (e: Throwable) {
                // Any Throwable thrown while resizing also falls back to the unscaled close icon.
                this.setNavigationIcon(R.drawable.prism_ic_close)
                return
            }
        }
    }

    private fun prepareUI(binding: GpDropDownDialogPickerBinding) {
        prepareToolbar(binding)
        prepareList(binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must come before the dialog is created, so it is called here in onCreate. When
        // not full screen, the default DialogFragment style is kept.
        if (isFullScreen) {
            setStyle(STYLE_NORMAL, R.style.GPFullScreenDialogStyle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = GpDropDownDialogPickerBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog does. Full screen uses the vertical appearance
        // animation; otherwise the width is set to MATCH_PARENT and the height to WRAP_CONTENT.
        dialog?.window?.let { window ->
            if (isFullScreen) {
                window.setWindowAnimations(R.style.GPFullScreenVerticalAppearance)
            } else {
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prepareUI is skipped if no binding was stored by onCreateView.
        viewBinding?.let { binding -> prepareUI(binding) }
    }
}
