/*
 * Immutable header settings, except the mutable title; a count of -1 or less means no count is
 * shown.
 */
package app.header

data class HeaderExpandableData(
    var title: String = "",
    val count: Int = -1,
    val canEdit: Boolean = false,
    val onEditClick: (() -> Unit)? = null,
)
