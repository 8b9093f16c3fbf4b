/*
 * Holds the guest list screen's state in LiveData, fed by RxJava calls to the guest, group, flag
 * and save use cases. Every load, move, save and flag lookup runs on the I/O scheduler, turns
 * thrown errors into Failure results, and delivers a ViewState on the main scheduler. A successful
 * load caches the GuestListResponse, and buildViewState rebuilds the items for the selected tab
 * from that cache. A Waiting content state doubles as a busy flag, so loads and moves are refused
 * while one is pending. Tab switches and inline saves reuse the cached response without fetching
 * again.
 */
package guestlist.eventdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.guest.fetch.GuestFetcher
import app.guest.save.GuestSaveError
import app.guest.save.GuestSaver
import app.guestlist.state.GuestListError
import app.guestlist.state.GuestListEvent
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guest.flags.FlagsRepository
import guest.flags.UseCaseError
import guest.group.usecase.GuestListUseCase
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuest
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable

class GuestListViewModel(
    private val preferencesKeySuffix: String,
    private val hasToShowTableTab: Boolean,
    private val hasEventGuests: Boolean,
    private val getAllGuestsUC: GuestFetcher,
    private val preferenceProvider: PreferencesProvider,
    private val moveGuestToGroupUC: GuestListUseCase,
    private val getEmailConfirmationUC: FlagsRepository,
    private val saveGuestUC: GuestSaver,
    private val analyticsUtils: AnalyticsUtils,
    private val showInputAddGuest: Boolean
) : ViewModel(), GuestListActions, SchedulingSubscriber {
    /**
     * Scheduling and disposal are delegated to this helper; the scheduler and compositeDisposable
     * overrides below simply forward to it.
     */
    private val disposables = DefaultSchedulingSubscriber()
    override val ioScheduler: Scheduler get() = disposables.ioScheduler
    override val mainScheduler: Scheduler get() = disposables.mainScheduler

    /**
     * Cache of the last successful load; buildViewState reads it and the inline save appends to
     * its guestList. It stays null until the first load succeeds.
     */
    private var response: GuestListResponse? = null

    override fun getGuestListResponse(): GuestListResponse? {
        return response
    }

    override fun isSelectable() = hasEventGuests

    override fun canEditGuests(): Boolean {
        return showInputAddGuest
    }

    fun setGuestListResponse(response: GuestListResponse?) {
        this.response = response
    }

    /**
     * Each LiveData is created on first access: selectedTab starts at GROUPS, tabs starts empty,
     * and viewState and guestEvents start with no value.
     */
    override val viewState by lazy { newViewStateLiveData() }
    override val guestEvents by lazy { newGuestEventsLiveData() }
    override val tabs by lazy { newTabsLiveData() }
    override val selectedTab by lazy { newSelectedTabLiveData() }

    private fun newViewStateLiveData(): MutableLiveData<ViewState> = MutableLiveData()
    private fun newSelectedTabLiveData() = MutableLiveData(EventDetailViewType.GROUPS)
    private fun newTabsLiveData() = MutableLiveData<List<EventDetailViewType>>(listOf())
    private fun newGuestEventsLiveData() = MutableLiveData<List<GuestEvent>>()

    companion object {
        // Categories for the attendance tab: one GuestStatus per Guest.Status except NONE, in enum
        // order.
        val guestStatuses = Guest.Status.values()
            .filter { it != Guest.Status.NONE }
            .map { GuestStatus(it) }
    }

    /**
     * Given to the item builder as the add click, only when the inline input is hidden; it posts
     * an AddGuest event carrying the group id, which may be null.
     */
    private val onItemSelected = { groupId: Int? ->
        viewState.postValue(ViewState.Content(GuestListEvent.AddGuest(groupId)))
    }
    /**
     * Inline add callback: it saves straight away with the typed name and the row's group id.
     */
    private val onGuestAdded = { groupId: Int?, name: String -> saveGuest(name, groupId) }

    override fun loadGuestList(
        showLoading: Boolean,
        scrollToGuestId: Int?,
        scrollToGroupId: Int?
    ) {
        // A Waiting state means another load or move is still running, so this call is ignored
        // rather than starting a second request.
        if (hasLoadingContent()) return
        postLoading(showLoading)
        // Errors from the fetch become a Failure before the scheduler hops, so the error handler
        // only sees exceptions from the later steps. observeOn comes before doOnSuccess and map,
        // so those steps and the LiveData write in setViewState run on the main thread.
        getAllGuestsUC.fetch(GuestListResponse::class)
            .onErrorResumeNext { mapUnexpectedError(it) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnSuccess(::onGuestListLoaded)
            .map { buildGuestListState(scrollToGuestId, scrollToGroupId, it) }
            .subscribe(
                ::setViewState,
                ::logError
            )
            .addTo(compositeDisposable)
    }

    private fun hasLoadingContent(): Boolean {
        // Only a Content state whose value is GuestListEvent.Waiting counts as loading; Error
        // states and other content do not.
        return ((viewState.value as? ViewState.Content<*>)?.value as? GuestListEvent.Waiting) != null
    }

    private fun mapUnexpectedError(throwable: Throwable): SingleSource<Result<Nothing, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    /**
     * This runs in doOnSuccess, before buildGuestListState stores the response. So hasGuestList()
     * is false only on the first successful load, and the tracking script is sent once. Each
     * successful load also starts a flag lookup whose result later replaces viewState.
     */
    private fun onGuestListLoaded(result: Result<GuestListResponse, ErrorResponse>) {
        if (result is Success) {
            result.value.trackingInfo.javascript.takeIf { !hasGuestList() }
                ?.let(analyticsUtils::trackInWebView)
            sendEmailConfirmation()
        }
    }

    private fun hasGuestList() = getGuestListResponse() != null

    /**
     * On Success the response is cached before buildViewState runs, because buildViewState reads
     * only the cache. The view is built for the currently selected tab, or GROUPS if none is set.
     */
    private fun buildGuestListState(
        scrollToGuestId: Int?,
        scrollToGroupId: Int?,
        result: Result<GuestListResponse, ErrorResponse>
    ): ViewState = when (result) {
        is Success -> {
            setGuestListResponse(result.value)
            buildViewState(selectedTab.value ?: EventDetailViewType.GROUPS, scrollToGuestId, scrollToGroupId)
        }
        is Failure -> ViewState.Error(result.error.mapErrorWithOptions())
    }

    private fun setViewState(viewState: ViewState) {
        this.viewState.value = viewState
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * The same Waiting guard and state as a load are used, so a move and a load never overlap.
     */
    override fun moveGuestsToGroup(guestsToMove: List<Guest>, groupId: Int) {
        if (hasLoadingContent()) return
        postLoading()
        // map comes before observeOn, so mapMoveResult runs on the I/O thread and only the
        // LiveData write runs on main.
        moveGuestToGroupUC.assignGuestsToGroup(guestsToMove.map { it.id }, groupId)
            .onErrorResumeNext { mapMoveError(it) }
            .subscribeOn(ioScheduler)
            .map(::mapMoveResult)
            .observeOn(mainScheduler)
            .subscribe { state ->
                viewState.value = state

                // The result state is written first, replacing Waiting, so the reload's
                // hasLoadingContent guard lets it through. After a move to group 5 the list
                // reloads and scrolls to that group.
                if (state is ViewState.Content<*>) {
                    loadGuestList(scrollToGroupId = groupId)
                }
            }
            .addTo(compositeDisposable)
    }

    private fun mapMoveError(throwable: Throwable): SingleSource<Result<Boolean, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    private fun mapMoveResult(result: Result<Boolean, ErrorResponse>) = when (result) {
        is Success -> ViewState.Content(result)
        is Failure -> ViewState.Error(result.error.mapErrorWithOptions())
    }

    override fun sendEmailConfirmation(messageOption: MessageOptions?) {
        // The flag is read under a key built from preferencesKeySuffix. A thrown error becomes
        // UseCaseError.NotFoundError, and mapErrorWithOptions later turns that into a MessageError
        // when a message option is present.
        getEmailConfirmationUC.getFlag(preferencesKeySuffix)
            .onErrorResumeNext { mapSaveConfirmationError(it) }
            .subscribeOn(ioScheduler)
            .map { buildEmailConfirmationState(messageOption, it) }
            .observeOn(mainScheduler)
            .subscribe(::setEmailViewState)
            .addTo(compositeDisposable)
    }

    private fun mapSaveConfirmationError(throwable: Throwable): SingleSource<Result<Boolean, ErrorResponse>> =
        Single.just(Failure(UseCaseError.NotFoundError(throwable)))

    /**
     * Runs on the I/O scheduler. With no message option, any failure becomes
     * GuestListError.DefaultError; with an option, the error is mapped so the option can travel
     * with it.
     */
    private fun buildEmailConfirmationState(
        messageOption: MessageOptions?,
        result: Result<Boolean, ErrorResponse>
    ): ViewState = when (result) {
        is Success -> ViewState.Content(GuestListEvent.EmailConfirmed(messageOption, result.value))
        is Failure -> messageOption?.let { ViewState.Error(result.error.mapErrorWithOptions(it)) }
            ?: ViewState.Error(GuestListError.DefaultError)
    }

    private fun setEmailViewState(viewState: ViewState) {
        this.viewState.value = viewState
    }

    /**
     * Unlike loads and moves, saving posts no Waiting state and has no busy guard, so several
     * saves can be in flight at once.
     */
    fun saveGuest(name: String, groupId: Int?) {
        val params = SaveGuestInput(name, groupId = groupId)
        saveGuestUC.saveNewGuest(params, FormInfoGuest::class)
            .onErrorResumeNext { mapSaveGuestError(it) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result -> onSaveGuestResult(name, groupId, result) }
            .addTo(compositeDisposable)
    }

    private fun mapSaveGuestError(cause: Throwable): SingleSource<Result<Nothing, ErrorResponse>> {
        val error = GuestSaveError.NotSaved(cause)
        return Single.just(Failure(error))
    }

    /**
     * On success the guest is added locally, with PENDING status and group 0 when groupId is null.
     * It is not refetched; the view is rebuilt from the cache and scrolls to the new guest id.
     */
    private fun onSaveGuestResult(name: String, groupId: Int?, result: Result<FormInfoGuest, ErrorResponse>) {
        when (result) {
            is Success -> result.value.id.also { guestId ->
                val guest = Guest(
                    guestId,
                    name,
                    "",
                    Guest.Status.PENDING,
                    groupId ?: 0,
                    -1,
                    -1,
                    -1,
                    emptyList(),
                    null,
                    false
                )
                // If nothing has loaded yet, the add is skipped and the rebuild below yields the
                // NullPointerException error state.
                getGuestListResponse()
                    ?.guestList
                    ?.add(guest)

                // The list state is set synchronously, and the SaveGuest event is posted to arrive
                // after it. Observers therefore see the updated list first, then the save event
                // replaces it.
                viewState.value =
                    buildViewState(
                        viewType = selectedTab.value ?: EventDetailViewType.GROUPS,
                        scrollToGuestId = guestId,
                        scrollToGroupId = groupId ?: 0
                    )
                viewState.postValue(ViewState.Content(GuestListEvent.SaveGuest(name)))
            }
            is Failure -> {
                val error = result.error as Throwable
                viewState.value = ViewState.Error(GuestListError.ExceptionError(error))
            }
        }
    }

    /**
     * Selecting the tab that is already shown does nothing. Otherwise the tab value is set
     * synchronously and a view for the new tab is built from the cache.
     */
    override fun selectTab(tab: EventDetailViewType) {
        selectedTab
            .takeIf { it.value != tab }
            ?.apply {
                value = tab
                viewState.postValue(buildViewState(tab))
            }
    }

    /**
     * Passing false still marks the state as busy for hasLoadingContent; only the flag inside
     * Waiting changes.
     */
    private fun postLoading(showLoading: Boolean = true) {
        viewState.value = ViewState.Content(GuestListEvent.Waiting(showLoading))
    }

    private fun buildViewState(
        viewType: EventDetailViewType,
        scrollToGuestId: Int? = null,
        scrollToGroupId: Int? = null
    ): ViewState {
        // A missing cache yields an Error state rather than an exception, so a tab switch before
        // the first load shows an error.
        val response = getGuestListResponse() ?: return ViewState.Error(NullPointerException())
        // The per-group add shortcut is only offered while the inline add-guest input is hidden
        val onAddGuestClick = if (!canEditGuests()) onItemSelected else null
        // Each tab groups the same guestList by a different Guest key against its own category
        // list. Only GROUPS passes true as the fourth argument.
        val items = when (viewType) {
            EventDetailViewType.GROUPS -> combineGroupsAndGuests(
                response.groupList,
                response.guestList,
                Guest::groupId,
                true,
                onAddGuestClick,
                onGuestAdded
            )
            EventDetailViewType.ATTENDANCE -> combineGroupsAndGuests(
                guestStatuses,
                response.guestList,
                Guest::statusId,
                onAddClick = onAddGuestClick,
                onGuestSaveClickInline = onGuestAdded
            )
            EventDetailViewType.MENU -> combineGroupsAndGuests(
                response.menuList,
                response.guestList,
                Guest::menuId,
                onAddClick = onAddGuestClick,
                onGuestSaveClickInline = onGuestAdded
            )
            EventDetailViewType.SEATING_CHART -> combineGroupsAndGuests(
                response.tableList,
                response.guestList,
                Guest::tableId,
                onAddClick = onAddGuestClick,
                onGuestSaveClickInline = onGuestAdded
            )
            EventDetailViewType.LISTS -> combineGroupsAndGuests(
                response.list,
                response.guestList,
                Guest::listId,
                onAddClick = onAddGuestClick,
                onGuestSaveClickInline = onGuestAdded
            )
        }.toMutableList()

        // The lists tab is never shown; the seating chart tab only when enabled
        tabs.postValue(
            if (hasToShowTableTab) {
                // values() is in declaration order, so tab order follows the enum.
                EventDetailViewType.values().toList()
                    .filter { it != EventDetailViewType.LISTS }
            } else {
                EventDetailViewType.values().toList()
                    .filter { it != EventDetailViewType.LISTS && it != EventDetailViewType.SEATING_CHART }
            }
        )
        // The event list is posted on every rebuild, falling back to an empty list.
        guestEvents.postValue(getGuestListResponse()?.eventList ?: emptyList())

        // A guest id wins over a group id, and -1 is used when neither is given. After an inline
        // save, the guest id is set, so the group id is ignored.
        val position = when {
            scrollToGuestId != null -> items.lastIndexOfGuest(scrollToGuestId)
            scrollToGroupId != null -> items.flatIndexOfGroup(scrollToGroupId)
            else -> -1
        }
        // The banner, icon and totals are copied from the cache and may be null.
        return ViewState.Content(
            GuestListEvent.GroupList(
                items,
                getGuestListResponse()?.banner,
                shouldShowOnboarding(getGuestListResponse()?.showOnboarding ?: false),
                position,
                getGuestListResponse()?.iconUrl,
                getGuestListResponse()?.totalGuests,
                getGuestListResponse()?.totalAttending,
                getGuestListResponse()?.totalDeclined
            )
        )
    }

    override fun <T : Any> subscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) = disposables.subscribe(
        observable,
        observeScheduler,
        subscribeScheduler,
        action
    )

    override val compositeDisposable: CompositeDisposable
        get() = disposables.compositeDisposable

    override fun dispose() {
        disposables.dispose()
    }

    /**
     * The fixed category and action are combined with the label, and the script is sent only when
     * the generated JavaScript is non-empty.
     */
    override fun trackClick(label: String) {
        GoogleAnalyticsEvent(
            "PlanningToolsAuthed",
            "a-click",
            label,
            1,
            0
        ).javascript
            .takeIf { it.isNotEmpty() }
            ?.let(analyticsUtils::trackInWebView)
    }

    /**
     * Clearing the shared composite cancels pending requests, so their callbacks cannot write to
     * LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * The two UseCaseError types come from different packages. NotFoundError becomes a
     * MessageError carrying the option, CauseError becomes a ThrowableError, and any other error
     * passes through unchanged.
     */
    private fun ErrorResponse.mapErrorWithOptions(messageOption: MessageOptions? = null): ErrorResponse =
        when (this) {
            is UseCaseError.NotFoundError -> GuestListError.MessageError(messageOption)
            is guest.group.usecase.UseCaseError.CauseError -> GuestListError.ThrowableError()
            else -> this
        }

    /**
     * Has a side effect: the first call with a remote true stores the visited flag and returns
     * true. Later calls return false, so onboarding appears once per preferencesKeySuffix. A
     * remote false never touches preferences.
     */
    private fun shouldShowOnboarding(remoteShowOnBoarding: Boolean): Boolean {
        if (remoteShowOnBoarding) {

            val visited = preferenceProvider.getBoolean(
                "Flags",
                "guest_list_visited_$preferencesKeySuffix"
            )
            val shouldVisit = visited.not()

            if (shouldVisit) {
                preferenceProvider.putBoolean(
                    "Flags",
                    "guest_list_visited_$preferencesKeySuffix",
                    true
                )
            }

            return shouldVisit
        }

        return false
    }

    /**
     * Reloads with loadGuestList's default arguments, and is subject to the same Waiting guard.
     */
    override fun reload() {
        loadGuestList()
    }
}
