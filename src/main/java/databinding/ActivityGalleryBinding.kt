package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import net.wellavik.launcher.R
import net.wellavik.planner.features.gallery.views.GalleryTopBarView

/**
 * View binding of res/layout/activity_gallery.xml (the media gallery: pages, top bar and the
 * vendor's contact actions).
 */
class ActivityGalleryBinding private constructor(
    private val rootView: RelativeLayout,
    val viewPager: ViewPager2,
    val topBar: GalleryTopBarView,
    val actionsContainer: LinearLayout,
    val budgetButton: Button,
    val callButton: ImageButton,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityGalleryBinding {
            val view = inflater.inflate(R.layout.activity_gallery, null, false) as RelativeLayout
            return ActivityGalleryBinding(
                view,
                view.findViewById(R.id.gallery_view_pager),
                view.findViewById(R.id.gallery_top_bar),
                view.findViewById(R.id.gallery_actions_container),
                view.findViewById(R.id.gallery_budget_button),
                view.findViewById(R.id.gallery_call_button),
            )
        }
    }
}
