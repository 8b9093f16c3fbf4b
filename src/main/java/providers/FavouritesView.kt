/*
 * Shows favourite groups, lets a presenter read them by position and count, and opens a
 * favourite's URL.
 */
package providers

import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup

interface FavouritesView {

    fun showFavourites()

    fun getFavourite(position: Int): FavouriteGroup.Favourite?

    fun getFavouritesCount(): Int

    fun openFavouriteUrl(url: String?)

    fun onCleared()
}
