/*
 * Minimal shape of an editable item: a numeric id and a display name.
 */
package app.entityedit

interface Entity {
    val id: Int
    val name: String
}
