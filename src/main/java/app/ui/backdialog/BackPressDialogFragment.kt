/*
 * Hosts child fragments in a dialog and sends both the system back gesture and the toolbar back
 * button through one handler. That handler pops the child back stack while it has entries, then
 * hands back to the dialog's other handlers, or dismisses. The view binding exists only between
 * onCreateView and onDestroyView, while the back callback is registered in onCreateDialog and
 * removed in onDestroy. A flag can switch all back handling off.
 */
package app.ui.backdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.ui.toolbar.BaseDialogFragment
import app.databinding.BackPressDialogBinding

/**
 * Dialog that pops its child back stack or dismisses itself on back press
 */
/* ktlint-disable max-line-length */
open class BackPressDialogFragment :
    BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so contentView and appBarLayout return
     * null outside that window.
     */
    private var binding: BackPressDialogBinding? = null

    override fun isExpanded(): Boolean = false

    private val fragmentContainerView get() = binding?.fragmentContainerView
    override val appBarLayout get() = binding?.appBarLayout
    private var backPressedCallback: OnBackPressedCallback? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * While true, back presses from both sources are still consumed but do nothing, because the
     * callback stays enabled.
     */
    private var ignoreBackPress = false

    val contentView: View?
        get() = fragmentContainerView

    val isIgnoringBackPress: Boolean
        get() = ignoreBackPress
    /**
     * Read once in setUpToolbar, so changing it after the view is created has no effect until the
     * view is recreated.
     */
    open val isAppBarVisible: Boolean = true

    fun observeChildFragments(fragmentManager: FragmentManager) {
        // Removes the previously stored listener first, so calling this again, for example on view
        // recreation, does not stack listeners.
        backStackListener?.let { fragmentManager.removeOnBackStackChangedListener(it) }
        val listener = FragmentManager.OnBackStackChangedListener {
            // Resumes the topmost child after each back stack change, if the manager holds any
            // fragments.
            fragmentManager.fragments.lastOrNull()?.onResume()
        }
        backStackListener = listener
        fragmentManager.addOnBackStackChangedListener(listener)
    }

    fun setUpToolbar(binding: BackPressDialogBinding) {
        binding.appBarLayout.visibleOrGone(isAppBarVisible)
        binding.toolbar.prepareDefault(
            onBackClick = {
                dismissOrPopBack()
            }
        )
    }

    fun setIgnoreBackPress(ignoreBackPress: Boolean) {
        this.ignoreBackPress = ignoreBackPress
    }

    fun setTitleText(value: String?) {
        setToolbarTitle(value)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is ComponentDialog) {
            // Only a ComponentDialog gets the callback; for any other dialog it stays null and the
            // toolbar path falls back to dismiss().
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissOrPopBack()
                }
            }
            // With the fragment as lifecycle owner, the dispatcher runs the callback only while
            // the fragment is started.
            dialog.onBackPressedDispatcher.addCallback(
                this,
                requireNotNull(backPressedCallback)
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment framework attaches the returned view
        // itself.
        return BackPressDialogBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroy() {
        backPressedCallback?.let {
            it.remove()
        }
        backPressedCallback = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setUpToolbar(it)
        }
        // Runs on every view creation, relying on the removal inside observeChildFragments to keep
        // a single listener.
        observeChildFragments(childFragmentManager)
    }

    private fun dismissOrPopBack() {
        if (!isIgnoringBackPress) {
            when {
                // For example, with two entries the first two back presses each pop one entry, and
                // the third reaches the else branch.
                childFragmentManager.backStackEntryCount > 0 -> {
                    childFragmentManager.popBackStackImmediate()
                }

                else -> {
                    val dialog = dialog
                    if (dialog is ComponentDialog && backPressedCallback != null) {
                        // Disable own callback so the dispatcher falls through to the next handler
                        backPressedCallback!!.isEnabled = false
                        // Dispatches synchronously to the next enabled callback, or to the
                        // dialog's own fallback if there is none.
                        dialog.onBackPressedDispatcher.onBackPressed()
                        // Re-enabled right after the synchronous dispatch, so the next back press
                        // reaches this handler again.
                        backPressedCallback!!.isEnabled = true
                    } else {
                        // Reached when the dialog is not a ComponentDialog or no callback was
                        // registered.
                        dismiss()
                    }
                }
            }
        }
    }
}
