/*
 * Defines the sealed set of checklist actions: three payload-free signals, plus five data classes
 * carrying a task detail, vendor categories, deals, a completion flag, or an item's completion
 * with an optional vendor category. Because the class is sealed, a when over it can be exhaustive.
 */
package checklist.event

import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

sealed class ChecklistAction {

    object Refresh : ChecklistAction()

    object Dismiss : ChecklistAction()

    object Reset : ChecklistAction()

    data class Detail(val detail: TaskDetailResponse) : ChecklistAction()

    data class VendorCategories(val categories: List<VendorCategory>) : ChecklistAction()

    data class UpdateDeals(val deals: List<Deal>) : ChecklistAction()

    data class WaitingTaskStatus(val toCompleted: Boolean) : ChecklistAction()

    data class Item(val completed: Boolean, val vendorCategory: VendorCategory?) :
        ChecklistAction()
}
