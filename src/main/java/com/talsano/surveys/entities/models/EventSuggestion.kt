package com.talsano.surveys.entities.models

import app.surveys.ActiveEvent

/** An event name and the property names the workspace learns from the app. */
data class EventSuggestion(val name: String, val properties: List<String>) {
    companion object {
        internal fun fromActiveEvent(event: ActiveEvent) = EventSuggestion(event.name, event.properties.keys.toList())
    }
}

fun EventSuggestion.withMergedPropertiesFrom(other: EventSuggestion) =
    copy(properties = (properties + other.properties).distinct())
