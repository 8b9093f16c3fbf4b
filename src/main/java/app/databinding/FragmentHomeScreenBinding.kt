package app.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.countdown.HomeScreenViewModel
import app.ui.gesture.BR
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.widget.Countdown

/**
 * The binding of V1's home screen (res/layout/fragment_home_screen.xml, app/countdown/HomeScreenFragment.kt),
 * written by hand as the data-binding compiler would generate it; androidx.databinding.DataBinderMapperImpl
 * maps the layout to it. The screen's view model gives the header's countdown and the toolbar's title
 * (which shows as the cards' sheet opens); the activity's view model (homeViewModel) is taken, and
 * nothing of the layout shows it.
 */
class FragmentHomeScreenBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 1) {
    private val countdown: Countdown = root.findViewById(R.id.countdown)
    private val toolbarTitle: TextView = root.findViewById(R.id.toolbarTitle)
    private var viewModel: HomeScreenViewModel? = null
    private var dirty = true

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = when (variableId) {
        BR.viewModel -> {
            viewModel = variable as HomeScreenViewModel?
            viewModel?.let { countdown.setViewModel(it) }
            invalidateAll()
            true
        }
        BR.homeViewModel -> true
        else -> false
    }

    override fun executeBindings() {
        dirty = false
        updateLiveDataRegistration(0, viewModel?.viewState?.headerTitle)
        toolbarTitle.text = viewModel?.viewState?.headerTitle?.value
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty
}
