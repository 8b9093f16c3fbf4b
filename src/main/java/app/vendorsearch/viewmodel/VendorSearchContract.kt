/*
 * Declares what a vendor-search screen observes and calls: LiveData for results, loading,
 * visibility and one-shot close or progress events, a subject that receives query text, and
 * setters for host callbacks.
 */
package app.vendorsearch.viewmodel

import androidx.lifecycle.LiveData
import app.ui.feedback.OneShotEvent
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import io.reactivex.rxjava3.subjects.PublishSubject

interface VendorSearchContract {

    val progress: LiveData<OneShotEvent<Boolean>>

    val vendorItems: LiveData<List<SearchVendorItem>>

    val closeEvent: LiveData<OneShotEvent<Boolean>>

    val labelVisible: LiveData<Boolean>

    /**
     * Both visibility streams hold View visibility constants such as View.GONE, not booleans.
     */
    val messageVisibility: LiveData<Int>

    val clearVisibility: LiveData<Int>

    val loading: LiveData<Boolean>

    val selectedVendorName: LiveData<String>

    val hiredToggle: LiveData<Boolean>

    val searchQueries: PublishSubject<String>

    var vendorSearchCategory: VendorSearchCategory

    /**
     * The two strings are the name and then the result URL; null clears the callback.
     */
    fun setVendorConfirmedCallback(vendorConfirmed: ((String, String) -> Unit)?)

    fun setVendorUrlCallback(onClickConfirmed: ((String) -> Unit)?)

    fun setVendorAddedCallback(vendorAddedCallback: ((String) -> Unit)?)

    fun selectVendor(vendor: SearchVendorItem?)

    fun toggleHired()

    fun setHired(value: Boolean)

    fun addVendor()

    fun closeDialog()

    fun confirmVendor()

    fun openVendorUrl()

    fun showLoading()
}
