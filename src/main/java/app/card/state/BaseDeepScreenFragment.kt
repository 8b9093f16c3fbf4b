/*
 * Base fragment for screens in the deep navigation stack. onCreateView inflates layoutId with data
 * binding, sets each entry of getViewModels() as a layout variable keyed by its binding id, and
 * returns the root view. The navigation callbacks (tab change, adding, removal from the stack,
 * returning, tab hiding) are empty here, so subclasses override only the ones they need.
 */
package app.card.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController

abstract class BaseDeepScreenFragment<VM : ViewModel> : Fragment(), com.bravatec.android.lib.navigation.interfaces.NativeScreen,
    DeepScreen, DeepNavigationController.Callback {
    /**
     * Layout id used to inflate on createView
     */
    abstract val layoutId: Int

    open fun getViewModels(): Map<Int, ViewModel> {
        return mutableMapOf()
    }

    override fun onChangeTab() {
        // to be implemented in subclasses
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves the view unattached, because the fragment manager adds the returned
        // root to the container itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            inflater, layoutId, container, false
        )
        // An empty map, which is the default, leaves the binding with no variables and no
        // lifecycle owner, because the owner is only set inside the loop.
        for ((key, value) in getViewModels()) {
            binding.setVariable(key, value)
            binding.lifecycleOwner = this
        }
        return binding.root
    }

    override fun onIsGoingToAddDeepScreen() {
        // to be implemented in subclasses
    }

    override fun onIsGoingToBeRemovedFromStack() {
        // to be implemented in subclasses
    }

    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        // to be implemented in subclasses
    }

    override fun onRootFragmentCalled() {
        super.onRootFragmentCalled()
    }

    override fun onTabIsGoingToHide() {
        // to be implemented in subclasses
    }
}
