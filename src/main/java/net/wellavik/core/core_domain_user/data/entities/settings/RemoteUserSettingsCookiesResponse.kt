/*
 * Models a cookies response whose nested object holds three session values, each accepting two
 * JSON key spellings.
 */
package net.wellavik.core.core_domain_user.data.entities.settings

import com.google.gson.annotations.SerializedName

class RemoteUserSettingsCookiesResponse(
    val cookies: Cookies?
) {

    /**
     * Gson reads either the upper-case key or its camel-case alternate; if both appear, the last
     * one parsed wins.
     */
    class Cookies(
        @field:SerializedName(value = "UC", alternate = ["uc"])
        val uc: String?,
        @field:SerializedName(value = "USER_ID", alternate = ["userId"])
        val userId: Int?,
        @field:SerializedName(value = "USER_TIPO", alternate = ["userType"])
        val userType: String?
    )
}
