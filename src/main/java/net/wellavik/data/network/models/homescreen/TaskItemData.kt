/*
 * Describes one task entry; every field is nullable, and only date and overdue default to null
 * when omitted.
 */
package net.wellavik.data.network.models.homescreen

data class TaskItemData(
    val id: Int?,
    val name: String?,
    val description: String?,
    val date: Long? = null,
    val overdue: Boolean? = null,
    val category: String?,
    val status: String?,
    val period: String?,
    val detailUrl: String?
)
