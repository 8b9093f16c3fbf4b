package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R

/**
 * View binding of res/layout/back_press_dialog.xml.
 */
class BackPressDialogBinding private constructor(
    private val rootView: CoordinatorLayout,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val fragmentContainerView: FragmentContainerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BackPressDialogBinding =
            bind(inflater.inflate(R.layout.back_press_dialog, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = BackPressDialogBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.back_press_app_bar_layout),
            view.findViewById(R.id.back_press_toolbar),
            view.findViewById(R.id.back_press_fragment_container),
        )
    }
}
