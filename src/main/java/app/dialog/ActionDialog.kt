/*
 * Shows a dialog fragment with one action button that marks the choice as confirmed and then
 * closes the dialog. The caller attaches callbacks through Builder.create before the dialog is
 * shown. onViewCreated wires the toolbar back button and the action button, then fires onOpened.
 * The toolbar back button and the action button both go through the overridden dismiss, which
 * reports the confirmed flag before the fragment closes.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import app.ui.toolbar.BaseDialogFragment
import databinding.ActionDialogBinding

class ActionDialog : BaseDialogFragment() {

    private var binding: ActionDialogBinding? = null
    private var onDismiss: ((Boolean) -> Unit)? = null
    private var onOpened: (() -> Unit)? = null
    /**
     * Only the action button sets this. After a toolbar close it stays false, so onDismiss
     * receives false.
     */
    private var confirmed: Boolean = false
    private var cancelable: Boolean = false

    override val appBarLayout: AppBarLayout? get() = binding?.appBar

    override fun isExpanded() = cancelable

    fun isActionTaken() = confirmed

    private fun dismissFromToolbar() {
        dismiss()
    }

    private fun setupToolbar(binding: ActionDialogBinding) = binding.apply {
        toolbar.prepareDefault(
            onBackClick = ::dismissFromToolbar
        )
    }

    private fun setupViews(binding: ActionDialogBinding) = binding.apply {
        setupToolbar(binding)
        action.setSafeOnClickListener {
            confirmed = true
            dismiss()
        }
    }

    override fun dismiss() {
        // The callback is invoked before the fragment's own dismissal runs.
        onDismiss?.invoke(confirmed)
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ActionDialogBinding.inflate(inflater, container, false).let {
            binding = it
            return it.root
        }
    }

    override fun onDestroyView() {
        // Clearing the binding keeps it from outliving the view. appBarLayout then returns null.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding?.let(::setupViews)
        onOpened?.invoke()
    }

    /**
     * The callbacks are held in plain fields rather than the fragment's arguments, so a dialog
     * recreated by the system has none.
     */
    companion object Builder {
        fun create(onDismiss: (Boolean) -> Unit, onOpened: (() -> Unit)? = null): ActionDialog =
            ActionDialog().also { dialog ->
                dialog.onDismiss = onDismiss
                dialog.onOpened = onOpened
            }
    }
}
