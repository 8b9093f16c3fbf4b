/*
 * Compares an event's total occurrence count against a trigger's occurrence rule. The rule's value
 * list holds the bound, plus an upper bound that only the between operators use. With no rule set,
 * the check passes.
 */
package app.survey.conditions

import com.talsano.surveys.entities.survey.EventTriggerOccurrenceCountOperator
import com.talsano.surveys.entities.survey.EventTriggerSettings

internal fun EventTriggerSettings.matchesOccurrenceCount(totalOccurrences: Long): Boolean {
    val occurrences = this.occurrences ?: return true
    // An empty value list gives no bound, so every operator fails rather than passing.
    val occurrenceCount = occurrences.value.getOrNull(0) ?: return false
    val maxOccurrenceCount = occurrences.value.getOrNull(1)

    when (occurrences.operator) {
        EventTriggerOccurrenceCountOperator.IS_EQUAL -> {
            return totalOccurrences == occurrenceCount
        }

        EventTriggerOccurrenceCountOperator.IS_NOT_EQUAL -> {
            return totalOccurrences != occurrenceCount
        }

        EventTriggerOccurrenceCountOperator.IS_BETWEEN -> {
            // Both ends are inclusive. For example, value [2, 5] accepts a total of 2 through 5.
            // If the upper bound is missing, both between operators return false.
            return maxOccurrenceCount != null && occurrenceCount <= totalOccurrences && totalOccurrences <= maxOccurrenceCount
        }

        EventTriggerOccurrenceCountOperator.IS_NOT_BETWEEN -> {
            return maxOccurrenceCount != null && !(occurrenceCount <= totalOccurrences && totalOccurrences <= maxOccurrenceCount)
        }

        // The single-bound operators ignore any second value in the list.
        EventTriggerOccurrenceCountOperator.IS_GREATER_THAN -> return totalOccurrences > occurrenceCount
        EventTriggerOccurrenceCountOperator.IS_GREATER_THAN_OR_EQUAL -> return totalOccurrences >= occurrenceCount
        EventTriggerOccurrenceCountOperator.IS_LESS_THAN -> return totalOccurrences < occurrenceCount
        EventTriggerOccurrenceCountOperator.IS_LESS_THAN_OR_EQUAL -> return totalOccurrences <= occurrenceCount
    }
}
