/*
 * One checklist task for display; date, overdue and category may be absent.
 */
package checklist

data class ChecklistItemEntity(
    val id: Int,
    val name: String,
    val date: Long? = null,
    val overdue: Boolean? = null,
    val category: String? = null,
    var completed: Boolean,
    val period: String,
    val url: String
)
