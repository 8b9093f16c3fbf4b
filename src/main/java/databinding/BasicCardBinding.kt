package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard

/**
 * View binding of res/layout/home_basic_card.xml (a home card with the skeleton and the basic card
 * view), as the shared-wedding and registry card holders name it.
 */
class BasicCardBinding private constructor(
    private val rootView: View,
    val card: HomeScreenBasicCard,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): BasicCardBinding =
            bind(inflater.inflate(R.layout.home_basic_card, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = BasicCardBinding(view, view.findViewById(R.id.home_basic_card))
    }
}
