package providers

/**
 * The vendors list header's city search box (written from its implementer, the header of
 * app/vendors/ui2): the presenter's city results go to it as to any city search box, and the box
 * caps its dropdown's height.
 */
interface CitySearchView : CitySearchBoxListener {

    fun setDropdownHeight(height: Int)
}
