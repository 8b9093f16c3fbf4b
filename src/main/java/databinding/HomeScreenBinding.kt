package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import nl.dionsegijn.konfetti.xml.KonfettiView

/**
 * View binding of res/layout/home_screen.xml (the card-based home screen: its toolbar and card
 * feed, the loading bar, the connection error view and the confetti layer).
 */
class HomeScreenBinding private constructor(
    private val rootView: FrameLayout,
    val contentView: View,
    val toolbar: HomeScreenToolbar,
    val recyclerView: RecyclerView,
    val loadingView: View,
    val moreMenu: ConnectionErrorView,
    val confettiContainer: KonfettiView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeScreenBinding =
            bind(inflater.inflate(R.layout.home_screen, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = HomeScreenBinding(
            view as FrameLayout,
            view.findViewById(R.id.home_screen_content),
            view.findViewById(R.id.home_screen_toolbar),
            view.findViewById(R.id.home_screen_cards),
            view.findViewById(R.id.home_screen_loading),
            view.findViewById(R.id.home_screen_error),
            view.findViewById(R.id.home_screen_confetti),
        )
    }
}
