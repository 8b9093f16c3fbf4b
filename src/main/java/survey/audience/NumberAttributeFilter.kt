/*
 * Matches a numeric user trait against a number audience condition. Equality operators check the
 * trait against every configured value, and comparisons use the first value. The range operators
 * take the first two values as bounds.
 */
package survey.audience

import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterNumberAttributeOperator
import app.traits.UserTrait

internal class NumberAttributeFilter(
    val name: String,
    val operator: AudienceUserFilterNumberAttributeOperator,
    private val values: List<Double>
) : UserTraitFilter {

    override fun matches(userTraits: List<UserTrait>): Boolean {
        val trait = userTraits.firstOrNull { it.key == name }
            ?: return false

        // A value such as "abc" or null parses to null, which only ANY accepts.
        val userTraitNumber = trait.value?.toDoubleOrNull()

        // A first value is required even for the equality operators, so an empty list matches only
        // ANY.
        val number = if (userTraitNumber != null)
            values.getOrNull(0) ?: return operator == AudienceUserFilterNumberAttributeOperator.ANY
        else
            return operator == AudienceUserFilterNumberAttributeOperator.ANY

        val endNumber = values.getOrNull(1)

        return when (operator) {
            // With values [1.0, 2.0], trait "2" gives IS_EQUAL true and IS_NOT_EQUAL false.
            AudienceUserFilterNumberAttributeOperator.IS_EQUAL ->
                values.any { userTraitNumber == it }
            AudienceUserFilterNumberAttributeOperator.IS_NOT_EQUAL ->
                values.none { userTraitNumber == it }
            AudienceUserFilterNumberAttributeOperator.IS_GREATER_THAN ->
                userTraitNumber > number
            AudienceUserFilterNumberAttributeOperator.IS_GREATER_THAN_OR_EQUAL ->
                userTraitNumber >= number
            AudienceUserFilterNumberAttributeOperator.IS_LESS_THAN ->
                userTraitNumber < number
            AudienceUserFilterNumberAttributeOperator.IS_LESS_THAN_OR_EQUAL ->
                userTraitNumber <= number
            // Bounds are inclusive. With values [10.0, 20.0], trait "20" gives IS_BETWEEN true and
            // IS_NOT_BETWEEN false, and a missing second value makes both false.
            AudienceUserFilterNumberAttributeOperator.IS_BETWEEN ->
                endNumber != null && number <= userTraitNumber && userTraitNumber <= endNumber
            AudienceUserFilterNumberAttributeOperator.IS_NOT_BETWEEN ->
                endNumber != null && (number <= userTraitNumber && userTraitNumber <= endNumber).not()
            AudienceUserFilterNumberAttributeOperator.ANY -> true
        }
    }
}
