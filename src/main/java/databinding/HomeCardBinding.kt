package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard

/**
 * View binding of res/layout/home_card.xml (the card-based home's guests' app card: the skeleton, the
 * basic card shown while the album is empty, and the album's detail), as `app.home.card2.HomeCardHolder`
 * names it.
 */
class HomeCardBinding private constructor(
    private val rootView: View,
    val skeleton: SkeletonViewBinding,
    val content: View,
    val emptyCard: HomeScreenBasicCard,
    val detail: View,
    val detailAppIcon: ImageView,
    val detailText: TextView,
    val detailRecycler: RecyclerView,
    val detailButton: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeCardBinding =
            bind(inflater.inflate(R.layout.home_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = HomeCardBinding(
            view,
            SkeletonViewBinding.bind(view.findViewWithTag("skeletonView")),
            view.findViewById(R.id.home_card_content),
            view.findViewById(R.id.home_card_empty),
            view.findViewById(R.id.home_card_detail),
            view.findViewById(R.id.home_card_detail_icon),
            view.findViewById(R.id.home_card_detail_text),
            view.findViewById(R.id.home_card_detail_recycler),
            view.findViewById(R.id.home_card_detail_button),
        )
    }
}
