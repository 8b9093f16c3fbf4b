/*
 * Shows a titled selector list in a Compose surface inside a dialog. newInstance puts the title
 * and items into the arguments, and lazy properties read them back. The caller sets the selection
 * callback separately with setSelectionCallback; it lives only in a field, not in the arguments.
 * When an item is chosen, finish reports its position and then dismisses the dialog.
 */
package ui.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import databinding.DialogBinding
import java.io.Serializable
import res.ColorIds
import res.DialogStyles
import selectorlist.SelectorList

internal class SelectorCustomDialogFragment : DialogFragment() {

    @Suppress("UNCHECKED_CAST")
    val items: List<SelectorItem.Item>? by lazy {
        arguments?.let {
            if (isTiramisuOrGreater()) {
                it.getSerializable("items", Any::class.java as Class<Serializable>)
            } else {
                it.getSerializable("items")
            }
        } as List<SelectorItem.Item>?
    }
    private val title by lazy { arguments?.getString("title") }

    private var selectionCallback: ((Int) -> Unit)? = null
    private var binding: DialogBinding? = null

    companion object Factory {

        fun newInstance(
            title: String,
            items: List<SelectorItem.Item>
        ): SelectorCustomDialogFragment =
            SelectorCustomDialogFragment()
                .apply {
                    // bundleOf stores the list as a Serializable, so the runtime list must
                    // implement Serializable or bundleOf throws.
                    arguments = bundleOf("items" to items, "title" to title)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, DialogStyles.dialogTheme)
    }

    /**
     * Keeps the binding for onViewCreated; onDestroyView clears it so that views are not held
     * beyond the view's lifetime.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogBinding.inflate(inflater, container, false)
        .apply { binding = this }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.prepareUI()
        applyEdgeToEdgeInsets()
    }

    fun setSelectionCallback(selectionCallback: ((Int) -> Unit)?) {
        this.selectionCallback = selectionCallback
    }

    fun DialogBinding.prepareUI() {
        with(composeView) {
            // Disposes the composition along with the fragment's view lifecycle rather than on
            // detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .windowInsetsPadding(WindowInsets.systemBars)
                        .imePadding(),
                    color = colorResource(ColorIds.surface)
                ) {
                    // dismiss closes without reporting a choice; finish reports the choice and
                    // then closes.
                    SelectorList(
                        title.orEmpty(),
                        items,
                        ::dismiss,
                        ::finish
                    )
                }
            }
        }
    }

    private fun finish(itemPosition: Int?) {
        // A null position dismisses without calling the callback; otherwise the callback runs
        // before dismiss.
        if (itemPosition != null) selectionCallback?.invoke(itemPosition)
        dismiss()
    }
}
