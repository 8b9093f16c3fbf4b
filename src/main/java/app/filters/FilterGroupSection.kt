package app.filters

import serialization.FieldAlias
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import expandable.ExpandableGroup

/**
 * Only selected has no FieldAlias, so it keeps its default of false unless code sets it.
 */
public class FilterGroupSection(
    title: String,
    items: List<FilterGroup.Filter>
) : ExpandableGroup<FilterGroup.Filter>(title, items) {
    @FieldAlias("name")
    public var name: String? = null

    @FieldAlias("groupId")
    public var groupId: String? = null

    @FieldAlias("sectorId")
    public var sectorId: String? = null

    @FieldAlias("count")
    public var count: Int? = null

    public var selected: Boolean = false
}
