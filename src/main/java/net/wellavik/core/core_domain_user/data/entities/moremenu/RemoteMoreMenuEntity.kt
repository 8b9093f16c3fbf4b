/*
 * Gson-mapped shape of the more-menu response. It holds a tree of menu items, the logged user's
 * summary, and two URL lists whose entries are read elsewhere to adjust bar visibility and
 * stacking. Every field is nullable except User.isLogged, so callers must handle absent sections.
 */
package net.wellavik.core.core_domain_user.data.entities.moremenu

import com.google.gson.annotations.SerializedName

/**
 * All four sections may be null when their keys are missing from the JSON.
 */
class RemoteMoreMenuEntity(
    @SerializedName("menu")
    val menu: List<Item>?,

    @SerializedName("user")
    val user: User?,

    @SerializedName("hideBarsUrls")
    val hideBarsUrls: List<HideBarUrl>?,

    @SerializedName("stackBottomUrls")
    val stackBottomUrls: List<StackBottomUrl>?

) {
    /**
     * visibilityMode and lockMode stay raw strings; no enum check happens here.
     */
    class HideBarUrl(
        @SerializedName("url")
        val url: String?,

        @SerializedName("visibilityMode")
        val visibilityMode: String?,

        @SerializedName("lockMode")
        val lockMode: String?
    )

    /**
     * Several JSON keys differ from the property names, for example "nombre" maps to name and
     * "urlPerfil" maps to profileUrl. Fields are var so they can be changed after parsing.
     */
    class User(
        @SerializedName("isLogged")
        var isLogged: Boolean,

        @SerializedName("urlPerfil")
        var profileUrl: String?,

        @SerializedName("avatar")
        var avatarUrl: String?,

        @SerializedName("nombre")
        var name: String?,

        @SerializedName("rol")
        var role: String?,

        @SerializedName("urlMessages")
        var messagesUrl: String?,

        @SerializedName("numMessages")
        var messagesCount: Int?,

        @SerializedName("avatarColor")
        var avatarColor: String?,

        @SerializedName("isLegacyWebsiteUser")
        var isLegacyWebsiteUser: Boolean?
    )

    /**
     * submenu reuses Item, so menus nest to any depth. badge is the only mutable field.
     */
    class Item(
        @SerializedName("anchor")
        val anchor: String?,

        @SerializedName("link")
        val link: String?,

        @SerializedName("icon")
        val icon: String?,

        @SerializedName("type")
        val type: String?,

        @SerializedName("badge")
        var badge: String?,

        @SerializedName("avatar")
        val avatar: String?,

        @SerializedName("submenu")
        val submenu: List<Item>?,

        @SerializedName("tracking")
        val tracking: String?
    )

    /**
     * Wraps a single url so the list matches JSON objects rather than plain strings.
     */
    class StackBottomUrl(
        @SerializedName("url")
        val url: String?
    )
}
