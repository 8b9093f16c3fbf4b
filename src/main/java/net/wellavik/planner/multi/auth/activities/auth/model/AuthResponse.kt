/*
 * Models the cookie fields of an auth response; @Keep stops code shrinking from removing or
 * renaming these classes.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

import androidx.annotation.Keep

@Keep
class AuthResponse(
	val cookie: Cookie
) {
	@Keep
	class Cookie(
		val phpSessionId: String,
		val uc: String?,
		val tkwwAccessToken: String?,
		val tkwwRefreshToken: String?,
		val userId: String,
		val userType: String
	)
}
