package net.wellavik.core.core_domain_user.domain.entities.settings

import serialization.FieldAlias

/**
 * FieldAlias gives each field a primary key and an upper-case alternate key. Renaming either one
 * changes which input keys map to the field.
 */
class CookiesEntity(
    @field:FieldAlias(value = "uc", alternate = ["UC"]) val uc: String? = null,
    @field:FieldAlias(value = "userId", alternate = ["USER_ID"]) val userId: Int? = null,
    @field:FieldAlias(
        value = "userType",
        alternate = ["USER_TIPO"]
    ) val userType: String? = null
)
