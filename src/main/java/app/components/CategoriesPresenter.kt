/*
 * Shows a category list and a provider search box on a BottomSearchBoxView. Category groups and
 * search suggestions are fetched through Rx use cases on the io scheduler and handled on the main
 * scheduler. Category results become Category rows framed by search-box rows, are kept for
 * getSuggestions, and their tracking data is stored and pushed through trackJavascript. Suggestion
 * results go to the listener most recently passed to openSearch. Both subscriptions join
 * compositeDisposable, which onCleared releases through dispose, and several paths end in
 * showKeyboard, which may open the native chat.
 */
package app.components

import android.content.Context
import app.base.ChatWidgetState
import app.base.NativeChatView
import app.chat.view.ConversationView
import app.components.SearchBoxState.SearchBoxSize as SearchBoxState
import app.components.SearchBoxState.SearchBoxSize.NORMAL
import app.network.usecase.ResultFetcher
import app.vendors.location.VendorsLocationManager
import app.webview3.DeepNavigationScreen
import app.webview3.NativeChatTracker
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import categories.Category
import categories.Category.CategoryItemType.BOTTOM_SEARCH_BOX
import categories.Category.CategoryItemType.TOP_SEARCH_BOX
import categories.SubCategoryItem
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import flags.FeatureFlags
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.CopyOnWriteArrayList
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider.Suggest.Type.GROUP
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider.Suggest.Type.SECTOR
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import providers.BottomSearchBoxView
import providers.ProviderSearchView
import providers.SuggestSearchBoxListener
import search.SearchUseCase
import timber.log.Timber
import user.UserProvider
import viewmodel.BaseViewModel

class CategoriesPresenter(
    private val view: BottomSearchBoxView,
    analyticsUtils: AnalyticsUtils,
    private val geolocationManager: VendorsLocationManager,
    private val conversationView: ConversationView?,
    private val userProvider: UserProvider,
    private val nativeChatManager: NativeChatView,
    private val chatStatusManager: ChatWidgetState,
    private val flagSystemManager: FeatureFlags,
) : NativeChatTracker(analyticsUtils), ProviderSearchView, BaseViewModel,
    KoinComponent, Converter,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {
    /**
     * Koin resolves these lazily through inject, on first access rather than at construction.
     */
    val searchUseCase: SearchUseCase by inject()
    val categoriesUseCase: ResultFetcher by inject()
    private val networkManager: NetworkManager by inject()
    /**
     * Stays null until the first showCategoryList call, after which it is replaced with a new list
     * on each call. The copy-on-write list lets callers of getSuggestions iterate a stable
     * snapshot.
     */
    private var categoryList: CopyOnWriteArrayList<Category>? = null
    private var suggestListener: SuggestSearchBoxListener? = null
    private var searchText: String? = null
    /**
     * Mirrors the loading flag passed to setLoading, so hasFocus and isCollapsed report true once
     * loading has started.
     */
    private var collapsed = false
    private var enabled = true
    private var autoCompleteView: InstantAutoComplete? = null

    /**
     * Location is requested at construction, and only when the view also implements
     * DeepNavigationScreen.
     */
    init {
        attachLocationListener()
    }

    fun attachLocationListener() {
        if (view is DeepNavigationScreen) {
            geolocationManager.requestLocationIfNeeded(view as DeepNavigationScreen)
        }
    }

    /**
     * Marks loading and hides content before fetching. When isCollapseAll is true, the bottom box
     * is shown again first.
     */
    fun loadCategories(isCollapseAll: Boolean) {
        setLoading(true)
        view.hideContent()
        if (isCollapseAll) {
            resetView()
        }

        categoriesUseCase.fetch(Provider.VendorCategoryGroup::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { handleCategoriesResult(it) }
            .addTo(compositeDisposable)
    }

    private fun handleCategoriesResult(result: Result<Provider.VendorCategoryGroup, Throwable>) {
        when (result) {
            is Success -> {
                // The response tracking JSON is converted once with jsonTo, and the same object,
                // or null when absent, is attached to every Category.
                val dataTracking =
                    result.value.trackingInfo?.let { it.jsonTo(NativeDataTracking::class) }
                val response = result.value.items.map {
                    Category(
                        it.id,
                        it.groupId,
                        it.sectorId,
                        it.thumb,
                        it.title,
                        it.descSector,
                        it.subCategories?.map { subCat ->
                            SubCategoryItem(
                                subCat.groupId,
                                subCat.sectorId,
                                subCat.title,
                                subCat.highlighted,
                            )
                        },
                        it.highlighted,
                        trackingInfo = dataTracking,
                    )
                }
                // The list is shown before the tracking is stored, so the view is updated even
                // when the tracking is null.
                applyTrackingAndItems(dataTracking, response)
                storeTracking(dataTracking)

                // Notifications are cleared only on a successful fetch; a failure goes to
                // handleError instead.
                nativeChatManager.clearNotifications()
            }

            is Failure -> handleError(result.error)
        }
    }

    fun applyTrackingAndItems(
        tracking: NativeDataTracking?,
        response: List<Category>,
    ) {
        showCategoryList(tracking?.title, response)
    }

    override fun onCleared() = dispose()

    override fun getActivity() = view.getActivity()

    override fun setSearchVisible(value: Boolean) {
        enabled = value
    }

    override fun isAutocompleteEnabled() = enabled

    override fun getSearchText(): String? = searchText

    /**
     * Falls back to NORMAL when the view has no state, so this never returns null despite the
     * nullable type.
     */
    override fun getSearchState(): SearchBoxState? = view.getSearchState() ?: NORMAL

    /**
     * The flag is not read: every call goes to showKeyboard, which may open the chat.
     */
    override fun resetState(alsoOpenKeyboard: Boolean) {
        showKeyboard()
    }

    /**
     * Focus is reported from the collapsed flag, that is, from the last setLoading value.
     */
    override fun hasFocus(): Boolean = isCollapsed()

    override fun setSearchState(searchState: SearchBoxState?) {
        view.setSearchState(searchState)
    }

    override fun resetSearch() {
        view.resetSearch()
    }

    override fun bindSearchBox(autoCompleteTextView: InstantAutoComplete?) {
        autoCompleteView = autoCompleteTextView
        view.bindSearchBox(autoCompleteTextView)
    }

    override fun openProviderList(title: String?, id: String?, groupId: String?, sectorId: String?) {
        view.openProviderList(title, id, groupId, sectorId)
    }

    /**
     * The listener is replaced before searching. handleSuggestResult reads the field when a result
     * arrives, so results from an earlier search still in flight also reach the newest listener.
     */
    override fun openSearch(searchText: String?, listener: SuggestSearchBoxListener?) {
        suggestListener = listener
        searchUseCase.search(searchText, Provider.SuggestGroup::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { handleSuggestResult(searchText, it) }
            .addTo(compositeDisposable)
    }

    private fun handleSuggestResult(search: String?, result: Result<Provider.SuggestGroup, Throwable>) {
        when (result) {
            is Success -> notifySuggestions(result.value.items, search)
            is Failure -> handleSuggestError(result.error)
        }
    }

    fun notifySuggestions(providerSuggestList: List<Provider.Suggest>?, search: String?) {
        suggestListener?.showResults(providerSuggestList, search)
    }

    /**
     * On failure the listener gets null results and a null query, the same call that
     * onSuggestionsCleared makes.
     */
    fun handleSuggestError(throwable: Throwable) {
        Timber.e(throwable)
        suggestListener?.showResults(null, null)
    }

    override fun applyBroadSearch(text: String?) {
        view.applyBroadSearch(text)
    }

    override fun onChangeTab() {
        setAutocompleteWithFocus(false)
    }

    override fun onSearchCleared() {
        view.onSearchCleared()
    }

    override fun refreshSuggestions() {
        view.refreshSuggestions()
    }

    fun onSuggestionsCleared() {
        suggestListener?.showResults(null, null)
    }

    /**
     * A null error still reaches showError: the connection check receives null and the message
     * becomes empty.
     */
    fun handleError(error: Throwable?) {
        error?.printStackTrace()
        showError(networkManager.isConnectionException(error), error?.localizedMessage ?: "")
    }

    fun showError(isConnectionError: Boolean, errorMessage: String) {
        // The formatter receives the inverse of the connection flag, so its first argument is true
        // only for errors that are not connection errors.
        view.showError(
            isConnectionError,
            DonutWorryTrackingFormatter().formatNativeErrorMessage(
                !isConnectionError,
                "CategoriesPresenter",
                errorMessage,
            ),
        )
        view.showLoading()
    }

    /**
     * Reloads categories without resetting the bottom box, then goes through showKeyboard.
     */
    override fun hideSuggestions() {
        loadCategories(false)
        showKeyboard()
    }

    override fun showSuggestions() {
        searchText = null
    }

    override fun getSuggestions(): List<Category> = categoryList ?: emptyList()

    /**
     * Builds the rows as a TOP_SEARCH_BOX row, then the groups, then a BOTTOM_SEARCH_BOX row only
     * when the catalog flag is on. For example, three groups with the flag on give five rows. A
     * null or empty group list gives only the top row, and the flag is not checked.
     */
    fun showCategoryList(title: String?, providerGroupList: List<Category>?) {
        categoryList = CopyOnWriteArrayList()
        categoryList?.add(Category(categoryItemType = TOP_SEARCH_BOX))

        if (!providerGroupList.isNullOrEmpty()) {
            categoryList?.addAll(providerGroupList)

            if (flagSystemManager.isNativeVendorCatalogActive) {
                categoryList?.add(Category(categoryItemType = BOTTOM_SEARCH_BOX))
            }
        }

        view.hideLoading()
        view.openTitledScreen(title)
        view.showRetry()
        view.showLoading()
    }

    fun isCollapsed() = collapsed

    fun resetView() {
        view.showBottomBox()
    }

    /**
     * Reloads with isCollapseAll set to true, so showBottomBox runs before the fetch.
     */
    override fun clearState() {
        loadCategories(true)
    }

    /**
     * When active, the empty state is shown only if the listener reports it is empty; when
     * inactive, it is shown in every case. Nothing happens when no listener has been set.
     */
    override fun setAutocompleteWithFocus(active: Boolean) {
        suggestListener?.apply {
            if (active) {
                if (isEmpty()) showEmptyState()
            } else {
                showEmptyState()
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        collapsed = isLoading
    }

    fun getContext(): Context? = view.getActivity()

    /**
     * A type equal to the GROUP or SECTOR value, ignoring case, opens the provider list. Otherwise
     * a non-empty url is opened. A null suggestion, or one with neither, does nothing.
     */
    override fun showSuggestion(suggest: Provider.Suggest?) {
        suggest?.let { suggestion ->
            if (suggestion.type.isNullOrEmpty().not() &&
                (
                    suggestion.type.equals(GROUP.value, true) || suggestion.type.equals(SECTOR.value, true)
                )
            ) {
                view.openProviderList(
                    suggestion.display,
                    suggestion.id,
                    suggestion.groupId,
                    suggestion.sectorId,
                )
            } else if (suggestion.url.isNullOrEmpty().not()) {
                view.openUrl(suggestion.url.toString())
            }
        }
    }

    override fun showKeyboard() {
        // Needs a non-null activity. Chat opens only if canShowForUser passes, with the third
        // argument true exactly when the current userType equals "user", and only if a
        // conversationView was given.
        getContext()?.let {
            if (
                chatStatusManager.canShowForUser(
                    it,
                    userProvider.currentUser().userId,
                    userProvider.currentUser().userType == "user",
                )
            ) {
                conversationView?.let { manager -> openChat(manager, nativeChatManager) }
            }
        }
    }

    /**
     * A null tracking keeps the previous nativeDataTracking and skips trackJavascript.
     */
    fun storeTracking(tracking: NativeDataTracking?) {
        tracking?.also {
            nativeDataTracking = it
            trackJavascript()
        }
    }
}
