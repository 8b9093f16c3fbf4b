package vendor.search

/** A category of the searched-vendors card, as its holders and view model name it. */
typealias SearchedVendorCategory = SearchedVendorCategoryEntity
