package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.views.PriceView
import net.wellavik.planner.multi.checklist.presentation.views.VendorInfoView
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView

/**
 * View binding of the task detail screen (checklist/taskdetail/TaskDetailFragment.kt) on
 * layout/fragment_task_detail.xml; each box of the screen is a group whose root is its container.
 */
class FragmentTaskDetailBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root

    val toolbar: MaterialToolbar = root.findViewById(R.id.task_detail_toolbar)
    val svContent: NestedScrollView = root.findViewById(R.id.task_detail_content)
    val clLoading: View = root.findViewById(R.id.task_detail_loading)
    val vTaskContent: View = root.findViewById(R.id.task_detail_task_content)
    val titleContainer: View = root.findViewById(R.id.task_detail_title_container)
    val cvCheck: CheckView = root.findViewById(R.id.task_detail_check)
    val tvTitle: TextView = root.findViewById(R.id.task_detail_title)
    val vBannerContainer: FrameLayout = root.findViewById(R.id.task_detail_banner)
    val flMultileadVendors: FrameLayout = root.findViewById(R.id.task_detail_multilead_vendors)
    val clAddVendorCategory: View = root.findViewById(R.id.task_detail_add_vendor_category)
    val clRelatedExpense: View = root.findViewById(R.id.task_detail_add_budget)
    val layoutTaskInfo = TaskInfo(root.findViewById(R.id.task_detail_info))
    val layoutTaskActions = TaskActions(root.findViewById(R.id.task_detail_actions))
    val layoutVendorCategory = VendorCategory(root.findViewById(R.id.task_detail_vendor_category))
    val layoutRelatedVendor = RelatedVendor(root.findViewById(R.id.task_detail_related_vendor))
    val layoutRelatedBudget = RelatedBudget(root.findViewById(R.id.task_detail_related_budget))
    val layoutDeals = Deals(root.findViewById(R.id.task_detail_deals))
    val layoutDealsEmpty = Group(root.findViewById(R.id.task_detail_deals_empty))
    val layoutSavedVendors = SavedVendors(root.findViewById(R.id.task_detail_saved_vendors))
    val layoutRelatedArticles = RelatedArticles(root.findViewById(R.id.task_detail_articles))
    val layoutRecommendedVendors = RecommendedVendors(root.findViewById(R.id.task_detail_recommended_vendors))

    open class Group(val root: View) {
        val container: View get() = root
    }

    class TaskInfo(root: View) : Group(root) {
        val tvOldTitle: TextView = root.findViewById(R.id.task_detail_old_title)
        val sitDescription: SimpleImageTextView = root.findViewById(R.id.task_detail_description)
        val sitPeriod: SimpleImageTextView = root.findViewById(R.id.task_detail_period)
        val sitCategory: SimpleImageTextView = root.findViewById(R.id.task_detail_category)
        val sitNote: SimpleImageTextView = root.findViewById(R.id.task_detail_note)
    }

    class TaskActions(root: View) : Group(root) {
        val tvCompleteTask: TextView = root.findViewById(R.id.task_detail_complete)
        val ibEditTask: ImageView = root.findViewById(R.id.task_detail_edit)
        val ibDeleteTask: ImageView = root.findViewById(R.id.task_detail_delete)
    }

    class VendorCategory(root: View) : Group(root) {
        val sitVendorCategoryTitle: SimpleImageTextView = root.findViewById(R.id.task_detail_vendor_category_title)
        val mcvVendorCategory: MaterialCardView = root.findViewById(R.id.task_detail_vendor_category_card)
        val tvVendorCategorySubtitle: TextView = root.findViewById(R.id.task_detail_vendor_category_subtitle)
        val tvVendorCategoryButton: TextView = root.findViewById(R.id.task_detail_vendor_category_button)
        val tvVendorCategoryAdd: TextView = root.findViewById(R.id.task_detail_vendor_category_add)
    }

    class RelatedVendor(root: View) : Group(root) {
        val sitRelatedVendorTitle: SimpleImageTextView = root.findViewById(R.id.task_detail_related_vendor_title)
        val mcvRelatedVendor: MaterialCardView = root.findViewById(R.id.task_detail_related_vendor_card)
        val vVendorInfo: VendorInfoView = root.findViewById(R.id.task_detail_related_vendor_info)
    }

    class RelatedBudget(root: View) : Group(root) {
        val sitBudgetCategory: SimpleImageTextView = root.findViewById(R.id.task_detail_budget_category)
        val vEstimatedCost: PriceView = root.findViewById(R.id.task_detail_budget_estimated)
        val vPaid: PriceView = root.findViewById(R.id.task_detail_budget_paid)
    }

    class Deals(root: View) : Group(root) {
        val tvDealTitle: TextView = root.findViewById(R.id.task_detail_deals_title)
        val tvDealViewAll: TextView = root.findViewById(R.id.task_detail_deals_view_all)
        val rvDealList: RecyclerView = root.findViewById(R.id.task_detail_deals_list)
    }

    class SavedVendors(root: View) : Group(root) {
        val tvSavedVendorsTitle: TextView = root.findViewById(R.id.task_detail_saved_vendors_title)
        val btSavedVendorLink: TextView = root.findViewById(R.id.task_detail_saved_vendors_link)
        val rvSavedVendors: RecyclerView = root.findViewById(R.id.task_detail_saved_vendors_list)
    }

    class RelatedArticles(root: View) : Group(root) {
        val tvArticlesTitle: TextView = root.findViewById(R.id.task_detail_articles_title)
        val tvArticleViewAll: TextView = root.findViewById(R.id.task_detail_articles_view_all)
        val rvArticles: RecyclerView = root.findViewById(R.id.task_detail_articles_list)
    }

    class RecommendedVendors(root: View) : Group(root) {
        val tvRecommendedVendorsTitle: TextView = root.findViewById(R.id.task_detail_recommended_title)
        val tvRecommendedVendorsSubtitle: TextView = root.findViewById(R.id.task_detail_recommended_subtitle)
        val btRecommendedVendorsSearch: TextView = root.findViewById(R.id.task_detail_recommended_search)
        val rvRecommendedVendors: RecyclerView = root.findViewById(R.id.task_detail_recommended_list)
        val vSingleRecommendedVendor: RecommendedVendorView = root.findViewById(R.id.task_detail_recommended_single)
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentTaskDetailBinding(inflater.inflate(R.layout.fragment_task_detail, parent, attachToParent && parent != null).let {
                if (attachToParent && parent != null) parent.getChildAt(parent.childCount - 1) else it
            })
    }
}
