/*
 * Subclasses inherit trackingParams, null until set; outside code can only read it.
 */
package net.wellavik.data.network.models.homescreen

open class CardData {
    var trackingParams: TrackingParamsData? = null
        private set
}
