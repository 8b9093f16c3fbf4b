package categories

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/**
 * A row of the category search list: a category (sector or group) with its subcategories, or one
 * of the two search boxes the list holds.
 */
class Category(
    val id: String? = null,
    val groupId: String? = null,
    val subgroupId: String? = null,
    val thumb: String? = null,
    val name: String? = null,
    val description: String? = null,
    val subcategories: List<SubCategoryItem>? = null,
    val highlighted: Boolean? = null,
    val trackingInfo: NativeDataTracking? = null,
    val categoryItemType: CategoryItemType = CategoryItemType.ITEM,
) : ExpandableGroup<SubCategoryItem>(name, subcategories.orEmpty()) {

    enum class CategoryItemType { TOP_SEARCH_BOX, ITEM, BOTTOM_SEARCH_BOX }

    val type: CategoryItemType get() = categoryItemType

    fun name() = name

    fun iconName() = thumb

    fun subcategories() = subcategories

    fun itemType() = categoryItemType

    fun isExpanded() = false
}
