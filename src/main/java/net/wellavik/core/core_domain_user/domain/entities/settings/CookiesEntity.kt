package net.wellavik.core.core_domain_user.domain.entities.settings

import com.google.gson.annotations.SerializedName

/**
 * SerializedName gives each field a primary key and an upper-case alternate key. Renaming either one
 * changes which input keys map to the field.
 */
class CookiesEntity(
    @field:SerializedName(value = "uc", alternate = ["UC"]) val uc: String? = null,
    @field:SerializedName(value = "userId", alternate = ["USER_ID"]) val userId: Int? = null,
    @field:SerializedName(
        value = "userType",
        alternate = ["USER_TIPO"]
    ) val userType: String? = null
)
