/*
 * One counted row of the guest list, identified by its type string.
 */
package app.guestlist.entity

data class GuestListItemEntity(
    val title: String,
    val counter: Int,
    val type: String,
)
