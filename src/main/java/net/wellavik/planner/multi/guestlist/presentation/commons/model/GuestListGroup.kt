package net.wellavik.planner.multi.guestlist.presentation.commons.model

/**
 * Something guests are sorted into: a group, a list, a menu or a table.
 */
interface GuestListGroup {
    val id: Int
    val name: String

    fun canEdit(): Boolean

    companion object {
        /** The group id of guests that belong to no group. */
        const val noGroupId = 0

        /** The id of the section that gathers the guests of no group. */
        fun unassignedGroupId(): Int = noGroupId

        /** The id of the default section, shown under the default group name. */
        fun getDefaultId(): Int = noGroupId
    }
}
