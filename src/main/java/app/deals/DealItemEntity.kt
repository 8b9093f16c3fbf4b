/*
 * One deal row; isChecked is mutable and starts unchecked.
 */
package app.deals

data class DealItemEntity(
    val id: Int,
    val title: String,
    val description: String,
    val imageUrl: String,
    var isChecked: Boolean = false
)
