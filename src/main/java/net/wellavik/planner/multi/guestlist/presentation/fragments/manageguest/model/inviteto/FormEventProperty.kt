package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto

/** One per-event choice of the guest form (attendance, table, menu or list): the chosen item's id and name (value). */
data class FormEventProperty(
    val id: Int?,
    val value: String? = null,
    val type: Type,
    val eventId: Int
) {
    enum class Type { ATTENDANCE, TABLE, MENU, LIST }
}
