/*
 * Contract for the searched vendors screen: get() loads the vendor card, get(thumbId, categoryId)
 * loads one category's items into categories, and selected holds the chosen category.
 */
package searched.vendors

import androidx.lifecycle.MutableLiveData
import app.viewmodel.state.StatefulViewModel
import app.ui.feedback.OneShotEvent
import vendor.search.SearchedVendorCategory
import vendor.search.SearchedVendorEntity
import vendor.search.SearchedVendorItemEntity

interface SearchedVendorsViewModel : StatefulViewModel<SearchedVendorEntity> {

    val categories: MutableLiveData<OneShotEvent<List<SearchedVendorItemEntity>>>

    var selected: SearchedVendorCategory?

    fun get()
    fun get(thumbId: String, categoryId: String)
}
