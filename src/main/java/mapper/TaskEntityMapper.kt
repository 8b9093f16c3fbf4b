package mapper

import com.google.gson.JsonObject
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteArticleEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBannerEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteRecommendedVendorsEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskItemEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteVendorEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteCategoryEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemotePeriodEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.ArticleEntity
import net.wellavik.libs.core_domain_task.domain.entities.BannerEntity
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.CategoryEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import net.wellavik.libs.core_domain_task.domain.entities.ImageOrButtonEntity
import net.wellavik.libs.core_domain_task.domain.entities.PeriodEntity
import net.wellavik.libs.core_domain_task.domain.entities.RecommendedVendorEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskFormEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskItemEntity
import net.wellavik.libs.core_domain_task.domain.entities.VendorEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.HeaderEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskGroupEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity

/**
 * Remote task models to the domain's: every absent value becomes its empty default (0, "",
 * false, an empty list), so the screens' models, converted from these, never hold a null where
 * they declare none. A missing vendor rating is -1 (no rating).
 */
object TaskEntityMapper {

    fun toTaskList(remote: RemoteTaskListResponseEntity) = TaskListResponseEntity(
        header = HeaderEntity(remote.header?.totalTasks ?: 0, remote.header?.completedTasks ?: 0),
        obvabexBanner = remote.obvabexBanner?.let {
            TaskListResponseEntity.PostponedBannerEntity(it.title.orEmpty(), it.buttonTitle.orEmpty())
        },
        taskGroups = remote.taskGroups.orEmpty().map { group ->
            TaskGroupEntity(
                group.toast.orEmpty(), group.title.orEmpty(), group.subtitle.orEmpty(),
                group.items.orEmpty().map(::toTaskItem),
            )
        },
        trackingInfo = remote.trackingInfo ?: JsonObject(),
    )

    fun toTask(remote: RemoteTaskResponseEntity) = TaskEntity(toTaskItem(remote.task))

    fun toTaskForm(remote: RemoteTaskFormResponseEntity) = TaskFormEntity(
        periods = remote.periods.orEmpty().map(::toPeriod),
        categories = remote.categories.orEmpty().map(::toCategory),
    )

    fun toTaskDetail(remote: RemoteTaskDetailResponseEntity) = TaskDetailResponseEntity(
        taskDetail = toDetail(remote.taskDetail),
        relatedVendorCategory = remote.relatedVendorCategory.let {
            TaskDetailResponseEntity.RelatedVendorCategory(
                id = it?.category?.categoryId ?: 0,
                title = it?.category?.title.orEmpty(),
                iconName = it?.category?.iconName.orEmpty(),
                buttonLink = toImageOrButton(it?.buttonLink),
                linkTitle = it?.linkTitle.orEmpty(),
                boxTitle = it?.boxTitle.orEmpty(),
                boxSubtitle = it?.boxSubtitle.orEmpty(),
                vendor = toVendor(it?.vendor),
                nameForTracking = it?.categoryNameForTracking.orEmpty(),
            )
        },
        relatedBudget = toBudget(remote.relatedBudget),
        relatedArticles = TaskDetailResponseEntity.RelatedArticles(
            remote.relatedArticles?.title.orEmpty(),
            toImageOrButton(remote.relatedArticles?.viewAll),
            remote.relatedArticles?.articles.orEmpty().map(::toArticle),
        ),
        savedVendors = TaskDetailResponseEntity.SavedVendors(
            remote.savedVendors?.title.orEmpty(),
            toImageOrButton(remote.savedVendors?.link),
            remote.savedVendors?.vendors.orEmpty().map(::toVendor),
        ),
        pelraNix = toRecommendedVendors(remote.pelraNix),
        searchMultileadVendors = TaskDetailResponseEntity.SearchMultileadVendors(
            remote.searchMultileadVendors?.title.orEmpty(),
            toImageOrButton(remote.searchMultileadVendors?.link),
            remote.searchMultileadVendors?.imageUrl.orEmpty(),
        ),
        trackingInfo = remote.trackingInfo,
    )

    fun toBudget(remote: RemoteBudgetEntity?) = BudgetEntity(
        budgetId = remote?.budgetId ?: 0,
        title = remote?.title.orEmpty(),
        category = remote?.category.orEmpty(),
        editLink = toImageOrButton(remote?.editLink),
        estimatedCost = BudgetEntity.Cost(remote?.estimatedCostTitle.orEmpty(), remote?.estimatedCostPrice.orEmpty()),
        paid = BudgetEntity.Cost(remote?.paidTitle.orEmpty(), remote?.paidPrice.orEmpty()),
    )

    fun toExpenseList(remote: RemoteExpenseListEntity) = ExpenseListEntity(
        title = remote.title.orEmpty(),
        subtitle = remote.subtitle.orEmpty(),
        linkTitle = remote.linkTitle.orEmpty(),
        categories = remote.categories.orEmpty().map { category ->
            ExpenseListEntity.Category(category.title.orEmpty(), category.budgets.orEmpty().map(::toExpenseBudget))
        },
    )

    fun toExpenseBudget(remote: RemoteExpenseListEntity.Budget) =
        ExpenseListEntity.Budget(remote.budgetId ?: 0, remote.title.orEmpty())

    private fun toTaskItem(remote: RemoteTaskItemEntity?) = TaskItemEntity(
        taskId = remote?.taskId ?: 0,
        title = remote?.title.orEmpty(),
        category = toCategory(remote?.category),
        date = remote?.date ?: 0,
        isCompleted = remote?.isCompleted ?: false,
        isOverdue = remote?.isOverdue ?: false,
        isUserDefined = remote?.isUserDefined ?: false,
        isEssential = remote?.isEssential ?: false,
        isPostponed = remote?.isPostponed ?: false,
        banner = toBanner(remote?.banner),
        showVendorSelector = remote?.showVendorSelector ?: false,
    )

    private fun toDetail(remote: RemoteTaskDetailEntity?) = TaskDetailEntity(
        taskId = remote?.taskId ?: 0,
        title = remote?.title.orEmpty(),
        description = remote?.description.orEmpty(),
        note = remote?.note.orEmpty(),
        category = toCategory(remote?.category),
        date = remote?.date ?: 0,
        period = toPeriod(remote?.period),
        banner = toBanner(remote?.banner),
        isCompleted = remote?.isCompleted ?: false,
        isUserDefined = remote?.isUserDefined ?: false,
        isEssential = remote?.isEssential ?: false,
        isObvabex = remote?.isObvabex ?: false,
        overdue = remote?.overdue ?: false,
        relatedVendorCategoryState = remote?.relatedVendorCategoryState ?: 0,
        relatedBudgetState = remote?.relatedBudgetState ?: 0,
        showVendorSelector = remote?.showVendorSelector ?: false,
    )

    private fun toCategory(remote: RemoteCategoryEntity?) =
        CategoryEntity(remote?.id ?: 0, remote?.text.orEmpty(), remote?.icon, remote?.url)

    private fun toPeriod(remote: RemotePeriodEntity?) = PeriodEntity(remote?.id ?: 0, remote?.text.orEmpty())

    private fun toImageOrButton(remote: RemoteImageOrButtonEntity?) =
        ImageOrButtonEntity(remote?.title.orEmpty(), remote?.url.orEmpty(), remote?.trackingParams)

    private fun toVendor(remote: RemoteVendorEntity?) = VendorEntity(
        id = remote?.id ?: 0,
        name = remote?.name.orEmpty(),
        numOfReviews = remote?.numOfReviews ?: 0,
        rate = remote?.rate ?: -1f,
        location = remote?.location.orEmpty(),
        imageUrl = remote?.imageUrl.orEmpty(),
        url = remote?.url.orEmpty(),
    )

    private fun toArticle(remote: RemoteArticleEntity) =
        ArticleEntity(remote.title.orEmpty(), remote.category.orEmpty(), remote.imageUrl.orEmpty(), remote.link.orEmpty())

    private fun toRecommendedVendors(remote: RemoteRecommendedVendorsEntity?) = TaskDetailResponseEntity.RecommendedVendors(
        title = remote?.title.orEmpty(),
        subtitle = remote?.subtitle.orEmpty(),
        button = toImageOrButton(remote?.button),
        items = remote?.items.orEmpty().map {
            RecommendedVendorEntity(
                it.title.orEmpty(), it.image.orEmpty(), it.url.orEmpty(), it.location.orEmpty(),
                it.match.orEmpty(), it.rating ?: -1f, it.numOfReviews ?: 0, it.trackingParams,
            )
        },
        trackingParams = remote?.trackingParams,
    )

    private fun toBanner(remote: RemoteBannerEntity?) = BannerEntity(
        generic = remote?.generic?.let {
            BannerEntity.Generic(it.title.orEmpty(), it.subtitle.orEmpty(), toImageOrButton(it.image), toImageOrButton(it.button), it.subtitleImage.orEmpty())
        },
        accommodation = remote?.accommodation?.let {
            BannerEntity.Accommodation(it.title.orEmpty(), it.subtitle, it.zipCode.orEmpty(), it.checkIn ?: 0, it.checkOut ?: 0, toImageOrButton(it.button))
        },
        website = remote?.website?.let {
            BannerEntity.Website(it.imageUrl.orEmpty(), it.title.orEmpty(), toImageOrButton(it.button))
        },
        button = remote?.button?.let { BannerEntity.Button(it.title.orEmpty(), it.url.orEmpty()) },
        deals = remote?.deals?.let { deals ->
            BannerEntity.Deals(
                deals.title.orEmpty(), deals.subtitle.orEmpty(), toImageOrButton(deals.link),
                deals.deals.orEmpty().map { BannerEntity.Deal(it.dealId ?: 0, it.title.orEmpty(), it.description, it.imageUrl) },
            )
        },
    )
}
