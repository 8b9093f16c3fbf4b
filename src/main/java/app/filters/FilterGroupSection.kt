package app.filters

import com.google.gson.annotations.SerializedName
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * Only selected has no SerializedName, so it keeps its default of false unless code sets it.
 */
public class FilterGroupSection(
    title: String,
    items: List<FilterGroup.Filter>
) : ExpandableGroup<FilterGroup.Filter>(title, items) {
    @SerializedName("name")
    public var name: String? = null

    @SerializedName("groupId")
    public var groupId: String? = null

    @SerializedName("sectorId")
    public var sectorId: String? = null

    @SerializedName("count")
    public var count: Int? = null

    public var selected: Boolean = false
}
