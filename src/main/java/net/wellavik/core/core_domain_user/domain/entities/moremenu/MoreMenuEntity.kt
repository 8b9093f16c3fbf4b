/*
 * Models a menu payload read through Gson: menu items that can nest submenus, the signed-in user's
 * details, and two lists of URL entries. All fields are nullable or defaulted, so absent values
 * stay null, false or zero.
 */
package net.wellavik.core.core_domain_user.domain.entities.moremenu

import com.google.gson.annotations.SerializedName

class MoreMenuEntity(
    val menu: List<Item>? = null,
    val user: User? = null,
    val hideBarsUrls: List<HideBarUrl>? = null,
    val stackBottomUrls: List<StackBottomUrl>? = null
) {
    /**
     * Each submenu holds further Item values, so menus can nest to any depth.
     */
    class Item(
        val anchor: String? = null,
        val link: String? = null,
        val icon: String? = null,
        val type: String? = null,
        val badge: String? = null,
        val avatar: String? = null,
        val submenu: List<Item>? = null,
        val tracking: String? = null
    )

    class User(
        val isLogged: Boolean = false,
        @SerializedName("urlPerfil")
        val profileUrl: String? = null,
        @SerializedName("avatar")
        val avatarUrl: String? = null,
        @SerializedName("nombre")
        val name: String? = null,
        @SerializedName("rol")
        val role: String? = null,
        @SerializedName("urlMessages")
        val messagesUrl: String? = null,
        @SerializedName("numMessages")
        val messagesCount: Int = 0,
        val avatarColor: String? = null,
        val isLegacyWebsiteUser: Boolean = false
    )

    class HideBarUrl(
        val url: String? = null,
        val visibilityMode: String? = null,
        val lockMode: String? = null
    )

    class StackBottomUrl(
        val url: String? = null
    )
}
