/*
 * Holds a menu payload that Gson deserializes, with menu items, user details and lists of URL
 * rules. @Keep stops shrinking from removing or renaming these classes. Every field is nullable or
 * has a default, so missing keys leave the defaults in place.
 */
package net.wellavik.launcher.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MoreMenu(
    val menu: List<Item>? = null,
    val user: User? = null,
    val hideBarsUrls: List<HideBarUrl>? = null,
    val stackBottomUrls: List<StackBottomUrl>? = null
) {

    @Keep
    class HideBarUrl(
        val url: String? = null,
        val visibilityMode: String? = null,
        val lockMode: String? = null
    )

    /**
     * submenu holds further Items, so the menu forms a tree of any depth. badge is a var, so it
     * can be changed after parsing.
     */
    @Keep
    class Item(
        val anchor: String? = null,
        val link: String? = null,
        val icon: String? = null,
        val type: String? = null,
        var badge: String? = null,
        val avatar: String? = null,
        val submenu: List<Item>? = null,
        val tracking: String? = null
    )

    @Keep
    class StackBottomUrl(
        val url: String? = null
    )

    /**
     * SerializedName maps the JSON keys to these property names. messagesCount is a var and stays
     * 0 when its key is absent.
     */
    @Keep
    class User(
        val isLogged: Boolean = false,

        @field:SerializedName("urlPerfil")
        val profileUrl: String? = null,

        @field:SerializedName("avatar")
        val avatarUrl: String? = null,

        @field:SerializedName("nombre")
        val name: String? = null,

        @field:SerializedName("rol")
        val role: String? = null,

        @field:SerializedName("urlMessages")
        val messagesUrl: String? = null,

        @field:SerializedName("numMessages")
        var messagesCount: Int = 0,
        val avatarColor: String? = null,
        val isLegacyWebsiteUser: Boolean = false
    )
}
