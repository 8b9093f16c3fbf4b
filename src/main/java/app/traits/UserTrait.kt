package app.traits

import kotlinx.serialization.Serializable

/** A user attribute that audience filters test, e.g. "plan" = "premium". */
@Serializable
data class UserTrait(val key: String, val value: String?)
