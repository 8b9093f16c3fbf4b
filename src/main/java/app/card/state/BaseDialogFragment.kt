/*
 * Base dialog fragment that inflates layoutId with data binding, binds the map from
 * getViewModels() into it, and stretches its window to the screen width. The framework calls
 * onCreateDialog, onCreateView, onViewCreated and onViewStateRestored in that order. So the title
 * bar is dropped before content is set, and the width is applied after the view exists.
 */
package app.card.state

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets

abstract class BaseDialogFragment<VM : ViewModel> : DialogFragment() {

    /**
     * Layout id used to inflate on createView
     */
    abstract val layoutId: Int

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ViewDataBinding

    /**
     * To register VM, create a Map<Int, VM> that contains Int as BR.bindingVariable, ex:
     * mapOf(BR.viewModel to viewModel, BR.vm to viewModel2, )
     */
    open fun getViewModels(): Map<Int, ViewModel> = mutableMapOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the window gets content, which is why it happens here
        // rather than after inflation.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        for ((key, value) in getViewModels()) {
            binding.setVariable(key, value)
            binding.lifecycleOwner = this
        }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyEdgeToEdgeInsets()
    }

    /**
     * Sizes the dialog window to the full screen width and wrap-content height.
     * */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        dialog?.window?.let {
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // For example, a display 1080 pixels wide gives a window 1080 pixels wide whose height
            // follows its content.
            it.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
