/*
 * Drives a vendor search screen: typed text triggers a vendor search scoped to the current
 * category, results fill an observable list, and a picked vendor is handled according to where the
 * screen was opened from. Most shared state lives on the host `hscVM.viewState`: `selectedVendor`,
 * `categoryId`, `backEvent` and the category fields. Each RxJava call is added to `disposables`
 * and observed on the main thread before it touches LiveData. `hscVM` must be assigned before any
 * callback or search runs.
 */
package app.homescreen.vendorsearch

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.card.state.BaseViewModel
import app.countdown.HomeScreenViewModel
import app.homescreen.vendorsearch.VendorSearchFragment.ProfileSource
import app.liveupdates.ActionList
import app.liveupdates.NonNullLiveData
import app.liveupdates.OptionalLiveData
import app.profile.repo.ProfileRepository
import app.profile.repo.ProfileUpdateRepository
import app.ui.feedback.OneShotEvent
import app.ui.viewutils.SearchTextListener
import app.vendorsearch.VendorSearchAddRepository
import app.vendorsearch.VendorSearchRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import timber.log.Timber

class VendorSearchViewModel(
    app: Application,
    private val getEditProfileUseCase: ProfileRepository,
    private val getVendorsSearchUseCase: VendorSearchRepository,
    private val addVendorUseCase: VendorSearchAddRepository,
    private val updateProfileUseCase: ProfileUpdateRepository
) : BaseViewModel(app), SearchTextListener.SearchTextCallback, VendorSearchAdapter.Handler {

    /**
     * Being lateinit, reading this before assignment throws
     * `UninitializedPropertyAccessException`, and nearly every method here dereferences it.
     */
    lateinit var hscVM: HomeScreenViewModel

    private val application: Application = app
    /**
     * Taken from the most recent successful search and passed to `openUrl` by `onViewAllClick`; it
     * stays null until a search succeeds.
     */
    private var addVendorLink: String? = null
    val source = MutableLiveData<ProfileSource>()
    val searchText = MutableLiveData<String>()

    // set when an item is picked so the next text change does not start a new search
    private var ignoreTextChange = false
    /**
     * Holds only the latest search so that the next keystroke can cancel it; the same subscription
     * is also in `disposables` for teardown.
     */
    private var searchDisposable: Disposable? = null
    val searchLoading = OptionalLiveData(false)
    val vendors = ActionList<VendorSearchItemEntity>()

    var nameVisible = MutableLiveData<Boolean>().apply { value = false }
    val selected = NonNullLiveData(false)
    val selectedName = MutableLiveData<String>()
    val errorVisible = OptionalLiveData(false)
    val selectionEvent = MutableLiveData<OneShotEvent<Pair<String, Boolean>>>()
    val loading = OptionalLiveData(false)
    val searchActive = OptionalLiveData(false)
    val navigationEvent = MutableLiveData<OneShotEvent<Boolean>>()

    /**
     * Shared failure path for the profile fetch, the vendor add and the profile update; unlike
     * search failures, it clears `loading` and logs but leaves `errorVisible` unchanged.
     */
    private val errorHandler = ::logApiError

    /**
     * Copies the venue's category fields into the shared view state; a null venue sets all four to
     * null, and `categoryId` is stored as a string.
     */
    private fun onGetProfileSuccess(profile: ProfileEntity) = hscVM.viewState.run {
        categoryId.value = profile.venue?.categoryId?.toString()
        categoryDescription.value = profile.venue?.categoryDescription
        categoryIcon.value = profile.venue?.categoryIcon
        categoryUrl.value = profile.venue?.categoryUrl
        // The label is needed because the receiver inside `run` is `viewState`, so this must name
        // the view model's own `loading` flag.
        this@VendorSearchViewModel.loading.value = false
    }

    /**
     * The back event and home refresh happen only on `true`, but `loading` is cleared in both
     * cases.
     */
    private fun onUpdateProfileSuccess(success: Boolean) {
        if (success) {
            hscVM.viewState.backEvent.value = OneShotEvent(true)
            hscVM.refreshHome(true)
        }
        loading.value = false
    }

    private fun fetchEditProfile() {
        loading.value = true
        disposables.add(
            getEditProfileUseCase.fetchProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGetProfileSuccess(it) }, errorHandler)
        )
    }


    private fun hideSearchLoading() {
        searchLoading.value = false
    }

    private fun showSearchError(it: Throwable) {
        errorVisible.value = true
    }

    private fun logApiError(it: Throwable) {
        loading.value = false
        Timber.tag("API_RESULT").d("%s", it.toString())
    }

    /**
     * `searchActive` tracks emptiness even for ignored changes, so the UI state still follows the
     * field after an item pick fills it.
     */
    override fun onSearchTextChanged(text: String?) {
        searchActive.value = text.isNullOrEmpty().not()
        if (!ignoreTextChange) {
            hscVM.viewState.selectedVendor.value = null
            nameVisible.value = false
            searchText.value = text

            val query = searchText.value
            // The previous request is cancelled before any new one starts, and also when the text
            // is cleared, so stale results cannot overwrite newer ones.
            searchDisposable?.dispose()
            if (!query.isNullOrEmpty()) {
                searchLoading.value = true
                // A null category here throws; for the summary-profile source it comes from
                // `fetchEditProfile`, which must finish first.
                val categoryId = hscVM.viewState.categoryId.value!!

                disposables.add(
                    getVendorsSearchUseCase.searchVendors(query, categoryId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(::hideSearchLoading)
                        .subscribe({ onGetVendorsSearchSuccess(it) }, ::showSearchError)
                        .also { searchDisposable = it }
                )
            } else {
                searchLoading.value = false
            }
        } else {
            // Only the one change right after `onItemClick` is swallowed; the flag resets here so
            // later typing searches again.
            ignoreTextChange = false
        }
    }

    /**
     * The vendor is stored for every source, but with a null source nothing else happens.
     */
    override fun onItemClick(item: VendorSearchItemEntity) {
        ignoreTextChange = true
        hscVM.viewState.selectedVendor.value = item
        when (source.value) {
            ProfileSource.FROM_SUMMARY_PROFILE -> {
                updateVendorProfile()
            }

            ProfileSource.FROM_HOME -> {
                selectedName.value = hscVM.viewState.selectedVendor.value?.name
                nameVisible.value = true
            }

            ProfileSource.FROM_EDIT_PROFILE -> {
                navigateBack()
            }

            else -> {}
        }
    }

    /**
     * Does nothing when no vendor is picked. When `selected` is false, no `selectionEvent` is
     * emitted, yet the add call still goes out with flag "0"; when true it sends "1".
     */
    fun submitVendorSelection() {
        if (hscVM.viewState.selectedVendor.value != null) {
            val isSelected = selected.requireValue()
            if (isSelected) {
                val vendorId = hscVM.viewState.selectedVendor.value!!.id!!
                selectionEvent.value = OneShotEvent(vendorId to isSelected)
            }
            val id = hscVM.viewState.selectedVendor.value!!.id!!
            val categoryId = hscVM.viewState.categoryId.value!!
            disposables.add(
                addVendorUseCase.fetchVendorSearchAdd(
                    id,
                    categoryId,
                    if (isSelected) "1" else "0"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ refreshAfterAddVendor() }, errorHandler)
            )
        }
    }

    fun refreshAfterAddVendor() {
        hscVM.refreshHome()
        navigateBack()
    }

    fun toggleSelected() {
        selected.value = !selected.requireValue()
    }

    fun navigateBack() {
        hscVM.viewState.backEvent.let {
            it.value = OneShotEvent(true)
        }
    }

    /**
     * From the home source, the value may be null if no search has succeeded. For other sources,
     * the typed text becomes a vendor with an empty id, but only when the text is non-empty.
     */
    override fun onViewAllClick() {
        if (source.value == ProfileSource.FROM_HOME) {
            navigateBack()
            hscVM.openUrl(addVendorLink)
        } else {
            if (!TextUtils.isEmpty(searchText.value)) {
                hscVM.viewState.selectedVendor.value =
                    VendorSearchItemEntity("", searchText.value!!, "", false)
                navigateBack()
            }
        }
    }

    /**
     * Replaces the list contents: with 3 results the list holds 4 entries, and with null items it
     * holds just the trailing empty entry.
     */
    fun onGetVendorsSearchSuccess(search: VendorSearchEntity) {
        errorVisible.value = false
        addVendorLink = search.addVendorLink
        val items = ActionList<VendorSearchItemEntity>()
        search.items?.let { items.addAll(it) }
        // empty entry appended after the results
        items.add(VendorSearchItemEntity("", "", ""))
        // Clearing and refilling the same `ActionList` keeps observers of `vendors` attached
        // rather than swapping in a new instance.
        vendors.clear()
        vendors.addAll(items)
    }

    fun emitNavigationEvent() {
        navigationEvent.value = OneShotEvent(true)
    }

    fun openEditProfileVenue() {
        hscVM.viewState.editProfileEvent.value = OneShotEvent(true)
        navigateBack()
        hscVM.openUrl(hscVM.viewState.categoryUrl.value)
    }

    /**
     * Only the summary-profile source needs the venue category reloaded before searching.
     */
    fun refreshProfileIfNeeded() {
        if (source.value == ProfileSource.FROM_SUMMARY_PROFILE) {
            fetchEditProfile()
        }
    }

    /**
     * Only the vendor arguments are filled and the leading seven are passed as null; with no
     * selected vendor, all three vendor fields are sent as null as well.
     */
    fun updateVendorProfile() {
        loading.value = true
        val vendor = hscVM.viewState.selectedVendor.value

        disposables.add(
            updateProfileUseCase.updateProfile(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                vendor?.id,
                vendor?.name,
                vendor?.listedVendor
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUpdateProfileSuccess(it) }, errorHandler)
        )
    }
}
