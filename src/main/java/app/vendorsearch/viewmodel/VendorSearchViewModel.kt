/*
 * Drives a vendor-search dialog: text pushed into searchQueries is debounced, sent to a name
 * search for the current category, and the response is published as LiveData along with loading,
 * label and visibility state. Adding the selected vendor, confirming or opening the category URL
 * each end by emitting a one-shot close event, after invoking whichever host callback is set.
 * vendorSearchCategory must be assigned before any search, add or URL call, since those read it.
 * RxJava results are observed on the main thread so LiveData is set with .value.
 */
package app.vendorsearch.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import app.ui.feedback.OneShotEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit
import net.wellavik.planner.features.vendor_search.models.SearchVendorAdded
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.SearchVendorResponse
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import io.reactivex.rxjava3.subjects.PublishSubject
import search.SearchVendorByNameUseCase
import vendor.hiring.VendorHiringSource
import io.reactivex.rxjava3.schedulers.Schedulers

internal class VendorSearchViewModel(
    private val isHiredDefault: Boolean,
    private val searchVendorByNameUseCase: SearchVendorByNameUseCase,
    private val addVendorUseCase: VendorHiringSource,
) : ViewModel(), VendorSearchContract {

    /**
     * Holds the query subscription and every search and add request; onCleared disposes them
     * together.
     */
    private val disposables = CompositeDisposable()

    override lateinit var vendorSearchCategory: VendorSearchCategory

    private var selectedVendor: SearchVendorItem? = null
    private var hired: Boolean = false
    /**
     * Set by selectVendor so the next query reaching searchVendors is skipped once, then reset.
     */
    private var suppressSearch: Boolean = false
    private var searchFailed: Boolean = false
    private var vendorUrlCallback: ((String) -> Unit)? = null
    private var vendorAddedCallback: ((String) -> Unit)? = null
    private var vendorConfirmedCallback: ((String, String) -> Unit)? = null
    /**
     * Link URL from the last successful search; confirmVendor skips its callback while this is
     * null.
     */
    private var resultUrl: String? = null
    /**
     * Points at the current in-flight search so a new query can drop it.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Each LiveData is built lazily on first access, taking its starting value from the create
     * functions at the end of the class.
     */
    override val vendorItems: MutableLiveData<List<SearchVendorItem>> by lazy { createVendorItemsLiveData() }
    override val closeEvent: MutableLiveData<OneShotEvent<Boolean>> by lazy { createCloseEventLiveData() }
    @get:JvmName("searchTextData")
    private val searchText: MutableLiveData<String> by lazy { createSearchTextLiveData() }
    override val selectedVendorName: MutableLiveData<String> by lazy { createSelectedVendorNameLiveData() }
    override val loading: MutableLiveData<Boolean> by lazy { createLoadingLiveData() }
    override val hiredToggle: MutableLiveData<Boolean> by lazy { createHiredLiveData() }
    override val labelVisible: MutableLiveData<Boolean> by lazy { createLabelVisibleLiveData() }
    override val messageVisibility: MutableLiveData<Int> by lazy { createMessageVisibleLiveData() }
    override val clearVisibility: MutableLiveData<Int> by lazy { createClearVisibleLiveData() }
    override val progress: MutableLiveData<OneShotEvent<Boolean>> by lazy { createProgressLiveData() }

    override val searchQueries: PublishSubject<String> = PublishSubject.create()

    /**
     * Debounce keeps only the last query after 400 ms of quiet: typing a, ab, abc within 400 ms of
     * each other yields one search for abc.
     */
    init {
        val disposableEvents = searchQueries
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onQueryChanged(it) }

        disposables.add(disposableEvents)
    }

    fun getVendorUrlCallback() = vendorUrlCallback

    fun getVendorAddedCallback() = vendorAddedCallback

    fun getVendorConfirmedCallback() = vendorConfirmedCallback

    fun getSearchText() = searchText

    override fun setVendorUrlCallback(onClickConfirmed: ((String) -> Unit)?) {
        vendorUrlCallback = onClickConfirmed
    }

    override fun setVendorAddedCallback(vendorAddedCallback: ((String) -> Unit)?) {
        this.vendorAddedCallback = vendorAddedCallback
    }

    override fun setVendorConfirmedCallback(vendorConfirmed: ((String, String) -> Unit)?) {
        this.vendorConfirmedCallback = vendorConfirmed
    }

    private fun emitCloseEvent() {
        closeEvent.value = OneShotEvent(true)
    }

    override fun closeDialog() {
        emitCloseEvent()
    }

    /**
     * The confirm callback needs both a prior successful search and some search text; the close
     * event fires either way.
     */
    override fun confirmVendor() {
        resultUrl?.let {
            searchText.value?.let { name ->
                vendorConfirmedCallback?.invoke(name, it)
            }
        }
        emitCloseEvent()
    }

    override fun openVendorUrl() {
        // A null category URL is passed on as an empty string.
        vendorUrlCallback?.invoke(vendorSearchCategory.url.orEmpty())
        emitCloseEvent()
    }

    override fun addVendor() {
        // Does nothing when no vendor is selected or the hired toggle holds null; the toggle
        // value, not the hired field, is sent.
        selectedVendor?.let {
            hiredToggle.value?.let { hired ->
                addVendorUseCase.fetchHiring(
                    it.companyId,
                    vendorSearchCategory.id.toString(),
                    hired,
                    SearchVendorAdded::class,
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onVendorAdded)
                    .addTo(disposables)
            }
        }
    }

    override fun showLoading() {
        progress.value = OneShotEvent(true)
    }

    private fun onVendorAdded(result: Result<*, *>) {
        // Failures are ignored, so the dialog stays open and no callback runs.
        if (result is Success) {
            handleVendorAdded(result.value as SearchVendorAdded)
        }
    }

    fun handleVendorAdded(vendor: SearchVendorAdded) {
        // An empty URL skips the callback but still closes.
        if (vendor.url.isNotEmpty()) {
            vendorAddedCallback?.invoke(vendor.url)
        }
        emitCloseEvent()
    }

    private fun onQueryChanged(query: String) {
        searchVendors(query)
    }

    override fun selectVendor(vendor: SearchVendorItem?) {
        selectedVendor = vendor
        // Suppression is armed regardless of the hired flag, which only gates the name and label
        // update.
        suppressSearch = true
        // Reads the field set by setHired, which is separate from hiredToggle.
        if (isHired()) {
            selectedVendorName.value = selectedVendor?.name
            labelVisible.value = true
            updateMessageVisibility()
        }
    }

    fun searchVendors(query: String) {
        // A suppressed call returns before touching searchText, so the text and results stay as
        // they were.
        if (suppressSearch) {
            suppressSearch = false
            return
        }
        searchText.value = query
        labelVisible.value = false
        updateMessageVisibility()
        updateClearVisibility()
        // CompositeDisposable.remove also disposes, cancelling the previous search so its late
        // response can't overwrite newer results.
        searchDisposable?.let { disposables.remove(it) }
        // Empty text starts no request and just clears the loading flag; the old results stay in
        // vendorItems.
        searchText.value?.takeIf { it.isNotEmpty() }?.let { query ->
            loading.value = true
            searchDisposable = searchVendorByNameUseCase
                .searchByName(
                    query,
                    vendorSearchCategory.id.toString(),
                    SearchVendorResponse::class,
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onVendorSearchResult)
                .addTo(disposables)
        } ?: run {
            loading.value = false
        }
    }

    private fun onVendorSearchResult(result: Result<*, *>) {
        // A Failure keeps the previous items and resultUrl but makes the clear control visible;
        // any other result type only clears loading.
        when (result) {
            is Success -> handleSearchResponse(result.value as SearchVendorResponse)
            is Failure -> {
                setSearchFailed(true)
                updateClearVisibility()
            }
        }
        loading.value = false
    }

    fun handleSearchResponse(response: SearchVendorResponse) {
        setSearchFailed(false)
        updateClearVisibility()
        resultUrl = response.link.url

        // Copies the results and appends one item with all-empty fields as the final row, so two
        // results give a list of three.
        val items = mutableListOf<SearchVendorItem>()
        items.addAll(response.items)
        items.add(SearchVendorItem("", "", ""))

        vendorItems.value = items
    }

    fun updateClearVisibility() {
        val isEmpty = searchText.value.isNullOrEmpty()
        // Visible when the text is empty or the last search failed; gone only for non-empty text
        // with a successful search, e.g. "abc" with results gives GONE.
        clearVisibility.value = if (!isEmpty && !isSearchFailed()) View.GONE else View.VISIBLE
    }

    fun updateMessageVisibility() {
        val isEmpty = searchText.value.isNullOrEmpty()
        val labelVisible = labelVisible.value == true
        // The message shows only for non-empty text while the selected-vendor label is hidden, so
        // selecting a vendor while hired hides it.
        messageVisibility.value = if (!isEmpty && !labelVisible) View.VISIBLE else View.GONE
    }

    override fun toggleHired() {
        // No-op while the toggle holds null; it starts from isHiredDefault, so it is normally set.
        hiredToggle.value?.let {
            hiredToggle.value = !it
        }
    }

    override fun setHired(value: Boolean) {
        // Changes only the flag selectVendor checks; addVendor still sends hiredToggle's value.
        hired = value
    }

    fun getSelectedVendor() = selectedVendor

    fun isHired() = hired

    fun isSearchFailed() = searchFailed

    fun setSearchFailed(value: Boolean) {
        searchFailed = value
    }

    override fun onCleared() {
        // Also ends the query subscription, so later emissions on searchQueries reach no handler.
        disposables.dispose()
    }

    private fun createHiredLiveData() = MutableLiveData<Boolean>().apply {
        value = isHiredDefault
    }

    private fun createLoadingLiveData() = MutableLiveData<Boolean>().apply {
        value = false
    }

    private fun createVendorItemsLiveData() = MutableLiveData<List<SearchVendorItem>>()

    private fun createSearchTextLiveData() = MutableLiveData<String>()

    private fun createClearVisibleLiveData() = MutableLiveData<Int>().apply {
        value = View.GONE
    }

    private fun createLabelVisibleLiveData() = MutableLiveData<Boolean>().apply {
        value = false
    }

    private fun createMessageVisibleLiveData() = MutableLiveData<Int>().apply {
        value = View.GONE
    }

    private fun createSelectedVendorNameLiveData() = MutableLiveData<String>()

    private fun createCloseEventLiveData(): MutableLiveData<OneShotEvent<Boolean>> =
        MutableLiveData()

    /**
     * Starts as a false event; showLoading replaces it with a true one.
     */
    private fun createProgressLiveData() = MutableLiveData<OneShotEvent<Boolean>>().apply {
        value = OneShotEvent(false)
    }
}
