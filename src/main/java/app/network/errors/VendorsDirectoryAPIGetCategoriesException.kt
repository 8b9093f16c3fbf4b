package app.network.errors

/**
 * get directory/categories API exception
 */
data class VendorsDirectoryAPIGetCategoriesException(override val message: String?): ApiException()
