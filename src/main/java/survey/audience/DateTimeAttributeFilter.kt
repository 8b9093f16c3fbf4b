/*
 * Matches a user trait against a date audience condition. The trait value and the first configured
 * value are normalized to dates and compared, and the second value is used only as the end of a
 * range.
 */
package survey.audience

import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterDateTimeAttributeOperator
import app.insets.toNormalizedDate
import app.traits.UserTrait

internal class DateTimeAttributeFilter(
    val name: String,
    val operator: AudienceUserFilterDateTimeAttributeOperator,
    private val values: List<String>
) : UserTraitFilter {

    override fun matches(userTraits: List<UserTrait>): Boolean {
        val trait = userTraits.firstOrNull { it.key == name }
            ?: return false

        val userTraitDate = trait.value?.toNormalizedDate()

        // If either the trait or the first value fails to normalize, only ANY matches.
        val date = if (userTraitDate != null)
            values.getOrNull(0)?.toNormalizedDate() ?: return operator == AudienceUserFilterDateTimeAttributeOperator.ANY
        else
            return operator == AudienceUserFilterDateTimeAttributeOperator.ANY

        // IS_BETWEEN is inclusive at both ends, and IS_NOT_BETWEEN holds only strictly outside.
        // Both return false when the second value is missing or does not normalize.
        val endDate = values.getOrNull(1)?.toNormalizedDate()

        return when (operator) {
            AudienceUserFilterDateTimeAttributeOperator.IS_EARLIER_THAN ->
                userTraitDate < date
            AudienceUserFilterDateTimeAttributeOperator.IS_LATER_THAN ->
                userTraitDate > date
            AudienceUserFilterDateTimeAttributeOperator.IS_ON_THE_DATE ->
                userTraitDate == date
            AudienceUserFilterDateTimeAttributeOperator.IS_BETWEEN ->
                endDate != null && userTraitDate >= date && userTraitDate <= endDate
            AudienceUserFilterDateTimeAttributeOperator.IS_NOT_BETWEEN ->
                endDate != null && (userTraitDate < date || userTraitDate > endDate)
            AudienceUserFilterDateTimeAttributeOperator.ANY -> true
        }
    }
}
