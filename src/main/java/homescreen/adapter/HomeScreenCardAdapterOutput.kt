/*
 * Holds the LiveData the card adapter posts vendor-card actions to, one each for category search,
 * vendor search and team item clicks.
 */
package homescreen.adapter

import androidx.lifecycle.MutableLiveData
import vendor.search.SearchedVendorCategory
import app.vendors.entity.CardEntity

data class HomeScreenCardAdapterOutput(
  val openVendorSearchDialog: MutableLiveData<SearchedVendorCategory> = MutableLiveData(),
  val openVendorSearch: MutableLiveData<Any> = MutableLiveData(),
  val openVendorTeamItem: MutableLiveData<CardEntity> = MutableLiveData()
)
