/*
 * Holds one user's id, access token, password and profile fields as a Serializable value; only id,
 * name, email and avatar have no default.
 */
package com.bravatec.android.lib.oauth.managers.model

import androidx.annotation.Keep

@Keep
class UserInfo(
    val id: String?,
    val accessToken: String? = null,
    val password: String? = null,
    val name: String?,
    val surname: String? = null,
    val email: String?,
    val fullname: String? = null,
    val avatar: String?,
) : java.io.Serializable
