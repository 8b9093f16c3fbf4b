/*
 * Holds the current search selection as process-wide mutable state that callers set piece by piece
 * and clear with reset. The string getters turn a stored null into an empty string, so readers
 * never see null for the sector, group or category name.
 */
package search

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Singleton to manage search state across app.
 */
object SearchState {
    private var _sectorId: String? = ""
    val sectorId: String get() = _sectorId ?: ""

    private var _groupId: String? = ""
    val groupId: String get() = _groupId ?: ""

    private var _categoryName: String? = ""
    val categoryName: String get() = _categoryName ?: ""

    private var _city: Provider.City? = null
    val city: Provider.City? get() = _city

    private var _isBroadSearch: Boolean? = false
    val isBroadSearch: Boolean? get() = _isBroadSearch

    fun setSectorId(newSectorId: String?) {
        _sectorId = newSectorId
    }

    fun setGroupId(newGroupId: String?) {
        _groupId = newGroupId
    }

    fun setCategoryName(newCategoryName: String?) {
        _categoryName = newCategoryName
    }

    fun setCity(newCity: Provider.City?) {
        _city = newCity
    }

    fun setIsBroadSearch(newIsBroadSearch: Int?) {
        // Only 1 maps to true; null, 0 or any other number stores false.
        _isBroadSearch = (newIsBroadSearch == 1) ?: false
    }

    fun clearSectorId() {
        _sectorId = ""
    }

    fun clearGroupId() {
        _groupId = ""
    }

    fun clearCategoryName() {
        _categoryName = ""
    }

    fun clearCity() {
        _city = null
    }

    fun clearIsBroadSearch() {
        _isBroadSearch = false
    }

    /**
     * Restores every field to its initial value: empty strings, no city and false.
     */
    fun reset() {
        clearGroupId()
        clearSectorId()
        clearCategoryName()
        clearCity()
        clearIsBroadSearch()
    }
}
