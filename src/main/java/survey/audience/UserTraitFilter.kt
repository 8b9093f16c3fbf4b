/*
 * Single-method contract for audience filters: true when the given traits satisfy it.
 */
package survey.audience

import app.traits.UserTrait

internal fun interface UserTraitFilter {
    fun matches(userTraits: List<UserTrait>): Boolean
}
