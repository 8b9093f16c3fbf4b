package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.views.AnalyticsHeaderView
import net.wellavik.planner.multi.guestlist.presentation.views.AnalyticsSectionView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of res/layout/norda_no.xml: the analytics dialog's header, sections and states. */
class EventAnalyticsBinding private constructor(
    private val rootView: View,
    val header: AnalyticsHeaderView,
    val svContent: View,
    val guestStatsSection: AnalyticsSectionView,
    val genderSection: AnalyticsSectionView,
    val groupsSection: AnalyticsSectionView,
    val menuSection: AnalyticsSectionView,
    val loadingView: View,
    val connectionError: ConnectionErrorView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = EventAnalyticsBinding(
            view, view.findViewById(R.id.header), view.findViewById(R.id.svContent),
            view.findViewById(R.id.guestStatsSection), view.findViewById(R.id.genderSection),
            view.findViewById(R.id.groupsSection), view.findViewById(R.id.menuSection),
            view.findViewById(R.id.loadingView), view.findViewById(R.id.connectionError),
        )
    }
}
