/*
 * Gives any implementer an extension that sets an event row container's content description from
 * the event title.
 */
package app.accessibility

import eventres.StringResources
import databinding.EventItemBinding

interface EventAccessibility {
    fun EventItemBinding.setEventDescription(eventTitle: String) {
        this.container.contentDescription =
            this.container.resources.getString(StringResources.eventContentDescription, eventTitle)
    }
}
