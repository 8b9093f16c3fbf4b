/*
 * Mutable holder for an item's optional sequence number, title and summary text.
 */
package guest.rsvp.model

class ItemSummary {
    var sequence: Int? = null
    var title: String? = null
    var summary: String? = null
}
