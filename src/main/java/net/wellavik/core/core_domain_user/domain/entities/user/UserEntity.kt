package net.wellavik.core.core_domain_user.domain.entities.user

import `in`.FieldAlias

class UserEntity(
    @field:FieldAlias("userAgent") var userAgent: String? = null,
    @field:FieldAlias("uc") var uc: String? = null,
    @field:FieldAlias("tkwwAccessToken") var tkwwAccessToken: String? = null,
    @field:FieldAlias("tkwwRefreshToken") var tkwwRefreshToken: String? = null,
    @field:FieldAlias("userType") var userType: String? = null,
    @field:FieldAlias("userId") var userId: String = "0",
    @field:FieldAlias("phpSessionId") var phpSessionId: String? = null,
    @field:FieldAlias("isLogged") var isLogged:Boolean = false,
    @field:FieldAlias("deviceToken") var deviceToken: String? = null,
    @field:FieldAlias("idCustomUser") var idCustomUser: String? = null,
    @field:FieldAlias("guid") var guid: String? = null
) {

    companion object{
        const val TYPE_USER = "user"
        const val TYPE_ANONYMOUS = "anonymous"
    }

    /**
     * Clears tokens, identity and type, but leaves userAgent, phpSessionId, deviceToken,
     * idCustomUser and isLogged untouched.
     */
    fun resetCookiesInLogout(){
        uc = null
        tkwwAccessToken = null
        tkwwRefreshToken = null
        userType = null
        userId = "0"
        guid = null
    }
}
