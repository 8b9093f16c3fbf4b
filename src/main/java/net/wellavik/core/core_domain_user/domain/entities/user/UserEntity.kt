/*
 * Mutable session state for the current user, read and written by Gson under SerializedName keys
 * on the backing fields; logout clears it in place.
 */
package net.wellavik.core.core_domain_user.domain.entities.user

import com.google.gson.annotations.SerializedName

class UserEntity(
    @field:SerializedName("userAgent") var userAgent: String? = null,
    @field:SerializedName("uc") var uc: String? = null,
    @field:SerializedName("tkwwAccessToken") var tkwwAccessToken: String? = null,
    @field:SerializedName("tkwwRefreshToken") var tkwwRefreshToken: String? = null,
    @field:SerializedName("userType") var userType: String? = null,
    @field:SerializedName("userId") var userId: String = "0",
    @field:SerializedName("phpSessionId") var phpSessionId: String? = null,
    @field:SerializedName("isLogged") var isLogged:Boolean = false,
    @field:SerializedName("deviceToken") var deviceToken: String? = null,
    @field:SerializedName("idCustomUser") var idCustomUser: String? = null,
    @field:SerializedName("guid") var guid: String? = null
) {

    companion object{
        /**
         * Values stored in userType; logout sets it to null, not to TYPE_ANONYMOUS.
         */
        const val TYPE_USER = "user"
        const val TYPE_ANONYMOUS = "anonymous"
    }

    /**
     * Mutates this instance, so shared references see the change; isLogged, userAgent,
     * phpSessionId, deviceToken and idCustomUser keep their values.
     */
    fun resetCookiesInLogout(){
        uc = null
        tkwwAccessToken = null
        tkwwRefreshToken = null
        userType = null
        // userId is non-null, so it goes back to its default "0".
        userId = "0"
        guid = null
    }
}
