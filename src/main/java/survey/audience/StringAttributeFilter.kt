/*
 * Matches a text user trait against a string audience condition. Each operator tests the trait
 * value against every configured value.
 */
package survey.audience

import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterStringAttributeOperator
import app.traits.UserTrait

internal class StringAttributeFilter(
    val name: String,
    val operator: AudienceUserFilterStringAttributeOperator,
    val values: List<String>
) : UserTraitFilter {

    override fun matches(userTraits: List<UserTrait>): Boolean {
        val trait = userTraits.firstOrNull { it.key == name }
            ?: return false

        // A trait that exists but has a null value matches only ANY.
        val userTraitString = trait.value
            ?: return operator == AudienceUserFilterStringAttributeOperator.ANY

        return when (operator) {
            // Comparison is exact and case-sensitive. An empty values list makes IS_EQUAL false
            // and IS_NOT_EQUAL true.
            AudienceUserFilterStringAttributeOperator.IS_EQUAL ->
                values.any { userTraitString == it }
            AudienceUserFilterStringAttributeOperator.IS_NOT_EQUAL ->
                values.none { userTraitString == it }
            // This is a case-sensitive substring test, so values ["pro"] against trait
            // "premium-pro" makes CONTAINS true.
            AudienceUserFilterStringAttributeOperator.CONTAINS ->
                values.any { userTraitString.contains(it) }
            AudienceUserFilterStringAttributeOperator.DOES_NOT_CONTAIN ->
                values.none { userTraitString.contains(it) }
            AudienceUserFilterStringAttributeOperator.ANY -> true
        }
    }
}
