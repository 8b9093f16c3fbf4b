package app.network.errors

/**
 * get directory/favourites API exception
 */
data class VendorsDirectoryAPIGetFavouritesException(override val message: String?): ApiException()
