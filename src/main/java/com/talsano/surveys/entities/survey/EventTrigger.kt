package com.talsano.surveys.entities.survey

enum class EventTriggerRelation { AND, OR }

enum class EventTriggerOccurrenceCountOperator {
    IS_EQUAL, IS_NOT_EQUAL, IS_BETWEEN, IS_NOT_BETWEEN, IS_GREATER_THAN, IS_GREATER_THAN_OR_EQUAL,
    IS_LESS_THAN, IS_LESS_THAN_OR_EQUAL,
}

enum class EventTriggerOccurrenceTimeOperator { IS_LESS_THAN_OR_EQUAL, IS_GREATER_THAN_OR_EQUAL, IS_BETWEEN, IS_NOT_BETWEEN }

/** How many times the event must have happened (value: one bound, or two for the between operators). */
data class EventTriggerOccurrenceCountSettings(val operator: EventTriggerOccurrenceCountOperator, val value: List<Long>)

/** When the event first or last happened: a period in ms or a date range. */
data class EventTriggerOccurrenceTimeSettings(
    val operator: EventTriggerOccurrenceTimeOperator,
    val periodMs: Long?,
    val dates: List<String>,
)

data class EventTriggerSettings(
    val delay: Long? = null,
    val occurrences: EventTriggerOccurrenceCountSettings? = null,
    val firstOccurrence: EventTriggerOccurrenceTimeSettings? = null,
    val lastOccurrence: EventTriggerOccurrenceTimeSettings? = null,
)

/** An app event that shows a survey, with the properties it must carry. */
data class EventTrigger(
    val name: String,
    val properties: Map<String, String> = emptyMap(),
    val relation: EventTriggerRelation = EventTriggerRelation.AND,
    val settings: EventTriggerSettings = EventTriggerSettings(),
)
