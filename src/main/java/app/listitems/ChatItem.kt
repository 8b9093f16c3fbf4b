/*
 * Declares the integer type code that a chat list entry exposes.
 */
package app.listitems

interface ChatItem {
    val itemType: Int
}
