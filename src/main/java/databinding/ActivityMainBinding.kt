package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.R
import net.wellavik.launcher.helpers.AnimatedExpandableListView

/** View binding of res/layout/activity_main.xml: the main screen. */
class ActivityMainBinding private constructor(
    private val rootView: FrameLayout,
    val slidingUpPanelLayout: SlidingUpPanelLayout,
    val content: ContentMainBinding,
    val menuLayout: LinearLayout,
    val menuItems: AnimatedExpandableListView,
    val overlayLayout: View,
    val toastView: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false) as FrameLayout
            return ActivityMainBinding(
                root,
                root.findViewById(R.id.sliding_up_panel_layout),
                ContentMainBinding.bind(root.findViewById(R.id.content)),
                root.findViewById(R.id.menu_layout),
                root.findViewById(R.id.menu_items),
                root.findViewById(R.id.overlay_layout),
                root.findViewById(R.id.toast_view),
            )
        }
    }
}

/** View binding of res/layout/content_main.xml: the tab content, its bars and floating buttons. */
class ContentMainBinding private constructor(
    private val rootView: RelativeLayout,
    val tabLayout: TabLayout,
    val mainContainer: FrameLayout,
    val flBottomSnackBar: FrameLayout,
    val bottomNavigation: BottomNavigationView,
    val rlFloatingButtons: RelativeLayout,
    val floatingAction: FloatingActionButton,
    val floatingActionEdit: FloatingActionButton,
    val floatingActionDebate: LinearLayout,
    val actionText: TextView,
    val floatingActionButton: FloatingActionButton,
    val roundedImageViewPusher: RoundedImageView,
    val badgePusher: TextView,
    val bubblePusher: BubbleTextView,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun bind(root: View): ContentMainBinding = ContentMainBinding(
            root as RelativeLayout,
            root.findViewById(R.id.tab_layout),
            root.findViewById(R.id.main_container),
            root.findViewById(R.id.fl_bottom_snack_bar),
            root.findViewById(R.id.bottom_navigation),
            root.findViewById(R.id.rl_floating_buttons),
            root.findViewById(R.id.floating_action),
            root.findViewById(R.id.floating_action_edit),
            root.findViewById(R.id.floating_action_debate),
            root.findViewById(R.id.action_text),
            root.findViewById(R.id.floating_action_button),
            root.findViewById(R.id.rounded_image_view_pusher),
            root.findViewById(R.id.badge_pusher),
            root.findViewById(R.id.bubble_pusher),
        )
    }
}
