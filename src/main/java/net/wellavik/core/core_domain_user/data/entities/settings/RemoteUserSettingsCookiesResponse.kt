package net.wellavik.core.core_domain_user.data.entities.settings

import `in`.FieldAlias

class RemoteUserSettingsCookiesResponse(
    val cookies: Cookies?
) {

    /**
     * Each field is declared under an upper-case key and a camel-case alternate, so both spellings
     * fill the same property.
     */
    class Cookies(
        @field:FieldAlias(value = "UC", alternate = ["uc"])
        val uc: String?,
        @field:FieldAlias(value = "USER_ID", alternate = ["userId"])
        val userId: Int?,
        @field:FieldAlias(value = "USER_TIPO", alternate = ["userType"])
        val userType: String?
    )
}
