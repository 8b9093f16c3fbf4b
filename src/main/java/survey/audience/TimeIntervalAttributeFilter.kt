/*
 * Decides whether a timestamp trait is older or newer than a configured interval. It adds the
 * first configured value to the parsed trait time and compares the sum with the current time from
 * the injected TimeSource.
 */
package survey.audience

import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterTimeIntervalAttributeOperator
import app.insets.DateUtils
import app.insets.TimeSource
import app.traits.UserTrait

internal class TimeIntervalAttributeFilter(
    val name: String,
    val operator: AudienceUserFilterTimeIntervalAttributeOperator,
    private val values: List<Long>,
    private val timestampProvider: TimeSource
) : UserTraitFilter {

    override fun matches(userTraits: List<UserTrait>): Boolean {
        val trait = userTraits.firstOrNull { it.key == name }
            ?: return false

        // A null or unparsable value leaves this null, and then only ANY matches.
        val userTraitTimestamp = trait.value?.let { DateUtils.parseIsoToMillis(it) }

        val timeInterval = if (userTraitTimestamp != null)
            // Only the first value is used, in the same units as the millisecond timestamps.
            values.firstOrNull() ?: return operator == AudienceUserFilterTimeIntervalAttributeOperator.ANY
        else
            return operator == AudienceUserFilterTimeIntervalAttributeOperator.ANY

        // With trait time 1000, interval 500 and now 2000, IS_GREATER_THAN is true because more
        // than the interval has passed. When now equals the sum exactly, both operators are false.
        return when (operator) {
            AudienceUserFilterTimeIntervalAttributeOperator.IS_GREATER_THAN ->
                timestampProvider.getTimeMillis() > userTraitTimestamp + timeInterval
            AudienceUserFilterTimeIntervalAttributeOperator.IS_LESS_THAN ->
                timestampProvider.getTimeMillis() < userTraitTimestamp + timeInterval
            AudienceUserFilterTimeIntervalAttributeOperator.ANY -> true
        }
    }
}
