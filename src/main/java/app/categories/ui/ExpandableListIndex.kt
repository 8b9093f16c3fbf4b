package app.categories.ui

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableList
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition

/** The flat position of a group's row; the library version served here finds it only by list position. */
internal fun ExpandableList.getFlattenedGroupIndex(group: ExpandableGroup<*>): Int =
    getFlattenedGroupIndex(ExpandableListPosition.obtain(ExpandableListPosition.GROUP, groups.indexOf(group), -1, -1))
