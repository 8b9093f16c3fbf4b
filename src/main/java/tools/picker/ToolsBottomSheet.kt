/*
 * Shows the tools menu as a bottom-sheet dialog with a three-column grid. newInstance stores the
 * menu data and callbacks in plain fields, and onViewCreated then builds the adapter, span lookup
 * and sheet behaviour from them. Choosing a tool or the concierge calls the caller's callback,
 * sets dismissedByTool and dismisses. onDismiss reports that flag to onDismissCallback and then
 * resets it. Any other dismissal, such as collapsing or hiding the sheet, therefore reports false.
 * If toolsContent is null, no adapter is attached.
 */
package tools.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import menu.MenuConfig
import launcherresources.Styles
import toolsbindings.BottomSheetBinding

class ToolsBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private val TAG = ToolsBottomSheet::class.java.simpleName

        /**
         * Both accessors return the same simple class name.
         */
        val tag: String get() = TAG

        fun fragmentTag(): String = TAG

        fun newInstance(
            menuData: MenuConfig,
            onItemSelected: Function4<Int, String, String, String?, Unit>,
            onEvent: (String, String) -> Unit,
            onToggle: (isBottomSheetClosedSuccessfully: Boolean) -> Unit,
        ): ToolsBottomSheet {
            return ToolsBottomSheet().apply {
                this.toolsContent = menuData
                this.openTool = onItemSelected
                this.openConcierge = onEvent
                this.onDismissCallback = onToggle
            }
        }
    }

    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: BottomSheetBinding? = null
    private var toolsContent: MenuConfig? = null
    private var openTool: Function4<Int, String, String, String?, Unit>? = null
    private var openConcierge: ((String, String) -> Unit)? = null
    private var onDismissCallback: ((isAClickSuccessful: Boolean) -> Unit)? = null
    /**
     * This is true only between a tool or concierge pick and the next onDismiss.
     */
    private var dismissedByTool = false

    class ToolsSpanSizeLookup(private val toolsContent: MenuConfig, private val adapter: ToolsAdapter) : GridLayoutManager.SpanSizeLookup() {
        /**
         * The header and the concierge footer span all 3 columns and tiles take 1, giving three
         * tiles per row. These positions must match ToolsAdapter.getItemViewType.
         */
        override fun getSpanSize(position: Int): Int = if (position == 0 || (toolsContent.hasConcierge && position == adapter.itemCount - 1)) {
            3
        } else {
            1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, Styles.TOOLS_BOTTOM_SHEET)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The reference is cleared so the fragment does not keep the destroyed view's binding.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback gets true only for a dismissal caused by a pick. The reset makes any later
        // dismissal report false.
        onDismissCallback?.invoke(dismissedByTool)
        dismissedByTool = false
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            setupSheet(this)
        }
    }

    private fun setupRecycler(binding: BottomSheetBinding) {
        toolsContent?.run {
            // Clicks are routed through this fragment's own methods so each pick also sets the
            // flag and closes the sheet.
            val toolsAdapter = ToolsAdapter(this, ::onToolOpened, ::onConciergeOpened)
            binding.recycler.apply {
                setHasFixedSize(true)
                layoutManager = GridLayoutManager(this@ToolsBottomSheet.context, 3).apply {
                    // this@run is the MenuConfig, which the lookup needs to know whether a footer
                    // exists.
                    spanSizeLookup = ToolsSpanSizeLookup(this@run, toolsAdapter)
                }
                adapter = toolsAdapter
            }
        }
    }

    private fun setupSheet(binding: BottomSheetBinding) {
        setupRecycler(binding)

        // The collapsed and hidden handlers both only dismiss, leaving dismissedByTool false.
        prepareBottomSheet(binding.root, onStateCollapsed = ::dismissOnCancel, onStateHidden = ::dismissOnClose)

    }

    private fun onToolOpened(titleResId: Int, authLink: String, unauthLink: String, tracking: String?) {
        openTool?.invoke(titleResId, authLink, unauthLink, tracking)
        // The flag is set before dismiss() so onDismiss reads true for this close.
        dismissedByTool = true
        dismiss()
    }

    private fun onConciergeOpened(javascript: String, avatarSrc: String) {
        openConcierge?.invoke(javascript, avatarSrc)
        // This follows the same order as onToolOpened, so a concierge pick also reports true.
        dismissedByTool = true
        dismiss()
    }

    private fun dismissOnCancel() {
        dismiss()
    }

    private fun dismissOnClose() {
        dismiss()
    }
}
