package net.wellavik.core.core_domain_tracking.domain.entities.events

import java.io.Serializable

/**
 * A tracking event that the web view runs as a script. Events travel in parcels as Serializable.
 */
interface TrackingEvent : Serializable {
    val javascript: String
}
