package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.countdown.HomeScreenViewModel
import app.ui.gesture.BR
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.widget.Countdown

/**
 * The binding of V1's home screen (res/layout/fragment_home_screen.xml, app/countdown/HomeScreenFragment.kt),
 * written by hand as the data-binding compiler would generate it; androidx.databinding.DataBinderMapperImpl
 * maps the layout to it. Its screen's view model drives the header's countdown; the activity's view
 * model (homeViewModel) is taken, and nothing of the layout shows it.
 */
class FragmentHomeScreenBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    private val countdown: Countdown = root.findViewById(R.id.countdown)

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = when (variableId) {
        BR.viewModel -> {
            (variable as? HomeScreenViewModel)?.let { countdown.setViewModel(it) }
            true
        }
        BR.homeViewModel -> true
        else -> false
    }

    override fun executeBindings() = Unit

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun invalidateAll() = Unit

    override fun hasPendingBindings(): Boolean = false
}
