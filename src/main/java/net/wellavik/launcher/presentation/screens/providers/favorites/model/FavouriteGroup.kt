/*
 * Holds a section of favourites with its title, count and button link; each Favourite also has
 * settable section and button fields that are separate from the group's own values.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites.model

import androidx.annotation.Keep
import net.wellavik.launcher.models.Link

@Keep
class FavouriteGroup(
    val sectionTitle: String?,
    val totalItems: Int?,
    val button: Link?,
    val items: List<Favourite>?
) {

    @Keep
    class Favourite(
        val title: String? = null,
        val description: String? = null,
        val url: String? = null,
        val image: String? = null,
        val icon: String? = null,
        val booked: Boolean? = null,
        var sectionTitle: String? = null,
        var sectionNumber: Int? = null,
        var buttonTitle: String? = null,
        var buttonUrl: String? = null
    )

    /**
     * A null or blank sectionTitle fails even when a button is present; totalItems and items are
     * not checked, so a null or empty list still passes.
     */
    val isValidResponse: Boolean
        get() = (sectionTitle?.isNotBlank() == true && button != null)
}
