/*
 * Matches a user trait against a true/false audience condition, looked up by trait key.
 */
package survey.audience

import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterBooleanAttributeOperator
import app.traits.UserTrait

internal class BooleanAttributeFilter(val name: String, val operator: AudienceUserFilterBooleanAttributeOperator) :
    UserTraitFilter {

    override fun matches(userTraits: List<UserTrait>): Boolean {
        // A user without this trait never matches, not even under ANY.
        val trait = userTraits.firstOrNull { it.key == name }
            ?: return false

        // The strict parse accepts only exact lowercase "true" or "false". So "TRUE" or a null
        // value fails both IS_TRUE and IS_FALSE.
        val booleanValue = trait.value?.toBooleanStrictOrNull()

        return when (operator) {
            AudienceUserFilterBooleanAttributeOperator.IS_TRUE ->
                booleanValue == true
            AudienceUserFilterBooleanAttributeOperator.IS_FALSE ->
                booleanValue == false
            AudienceUserFilterBooleanAttributeOperator.ANY ->
                true
        }
    }
}
