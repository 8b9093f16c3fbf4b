/*
 * A list entry holding only a timestamp, item type 0 by default.
 */
package app.listitems

class TimestampItem(override val itemType: Int = 0,
                    override val timestamp: Long) : TimestampedListItem
