package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo

/** What the guest form offers to pick from: the couple's groups (a new group is added here) and the link a guest's invitation shares. */
data class FormInfo(
    val groupList: MutableList<Group>,
    val shareUrl: String = ""
) {
    data class Group(val id: Int, val name: String)
}
