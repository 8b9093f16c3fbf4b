/*
 * Loads an event's guests and turns them into grouped sections for one of several view types, and
 * reloads after guests are moved between groups, lists or menus. Each request is an Rx Single
 * whose errors become Failure results; it runs on the io scheduler and is delivered on the main
 * scheduler. The result is mapped to a ViewState and written to one shared viewState LiveData.
 * That LiveData is also the busy flag: while it holds a Loading content, new loads and moves are
 * ignored. The last successful response is cached in eventDetail, so switching view type rebuilds
 * sections without a request.
 */
package eventdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import guest.group.usecase.UseCaseError as GroupUseCaseError
import guest.datasource.UseCaseError as DataSourceUseCaseError
import app.guest.move.MoveError
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.guestlist.state2.RequestFailure
import eventstate.EventDetailViewState
import guestitems.GroupGuestItem
import guest.usecase.GuestEventUseCase
import guest.datasource.EventDataSource
import guest.group.usecase.GuestListUseCase
import guest.move.MoveGuestsUseCase
import guest.move.GuestMoveResult as MoveGuestsError
import app.guest.move.GuestMover

import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single

/**
 * Moves to a group go through the group use case, moves to a list through the list use case, and
 * moves to a menu through the mover. All three reload the event afterwards.
 */
internal class EventDetailViewModel(
        val eventId: Int,
        private val getEventUC: GuestEventUseCase,
        private val getEventSettingsUC: EventDataSource,
        private val moveGuestToGroupUC: GuestListUseCase,
        private val moveGuestToListUC: MoveGuestsUseCase,
        private val moveGuestToMenuUC: GuestMover,
        private val analyticsUtils: AnalyticsUtils,
    private val showInputAddGuest: Boolean) : ViewModel(), EventDetailActions,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Null until the first successful load; it is replaced on every later success and kept when a
     * load fails. buildViewState and the analytics check both read it.
     */
    override var eventDetail: EventDetailResponse? = null

    val enabled: Boolean = true

    /**
     * Starts on GROUPS, so the first load builds group sections unless selectViewType ran earlier.
     */
    private val viewTypeLiveData: Lazy<MutableLiveData<EventDetailViewType>> =
            lazy { MutableLiveData(EventDetailViewType.GROUPS) }

    /**
     * Stays empty until form info loads; updateViewTypes then fills it.
     */
    private val viewTypesLiveData: Lazy<MutableLiveData<List<EventDetailViewType>>> =
            lazy { MutableLiveData<List<EventDetailViewType>>(emptyList()) }

    private val viewStateLiveData: Lazy<MutableLiveData<ViewState>> = lazy { MutableLiveData<ViewState>() }

    /**
     * Created once and passed as onAddClick to every section, so each add click posts a GuestClick
     * with that id.
     */
    private val onItemClick: ((Int?) -> Unit) = ::postItemClick

    override val viewState: MutableLiveData<ViewState>
    get() = viewStateLiveData.value

    override val viewType: MutableLiveData<EventDetailViewType>
    get() = viewTypeLiveData.value

    override val viewTypes: MutableLiveData<List<EventDetailViewType>>
    get() = viewTypesLiveData.value

    override fun isEnabled() = enabled

    override fun isShowInputAddGuest() = showInputAddGuest

    /**
     * Clearing the disposables cancels in-flight requests, so no callback writes to LiveData after
     * the view model is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * The view type is set at once, but the state is posted. It is rebuilt from the cached
     * eventDetail without a request, and it becomes an Error if nothing has loaded yet.
     */
    override fun selectViewType(viewType: EventDetailViewType) {
        if (this.viewType.value != viewType) {
            this.viewType.value = viewType
            viewState.postValue(buildViewState(viewType, false))
        }
    }

    /**
     * Called with no arguments, so it uses the default values declared by the interface.
     */
    override fun refresh() {
        loadEventDetail()
    }

    override fun loadEventDetail(
        showLoading: Boolean,
        scrollToGuestId: Int?,
        scrollToGroupId: Int?
    ) {
        // A Loading(false) posted for a silent reload still counts as busy, so a second load in
        // that window is dropped rather than queued.
        if (isLoading()) return
        postLoading(showLoading)
        // errors become failures, the work runs on the io scheduler and results arrive on the main scheduler
        getEventUC.getEvent(eventId, EventDetailResponse::class)
                .onErrorResumeNext(::mapUnexpectedError)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnSuccess(::trackWebViewAnalytics)
                .map(toEventDetailViewState(scrollToGuestId, scrollToGroupId))
                .subscribe(::postViewState)
                .addTo(compositeDisposable)
    }

    /**
     * This path has no busy guard and does not post Loading. Its map step runs before observeOn,
     * off the main scheduler, which is why updateViewTypes uses postValue.
     */
    override fun loadEventFormInfo() {
        getEventSettingsUC.fetchEventAs(eventId, EventFormInfo::class)
            .onErrorResumeNext(::mapFormInfoError)
            .subscribeOn(ioScheduler)
            .map(::toFormInfoViewState)
            .observeOn(mainScheduler)
            .subscribe(::postFormInfoViewState)
            .addTo(compositeDisposable)
    }

    /**
     * Sends only guest ids. On success it reloads the event and scrolls to the target group; a
     * failure becomes a NetworkFailure error state and causes no reload.
     */
    override fun moveGuestsToGroup(guestsToMove: List<Guest>, groupId: Int) {
        if (isLoading()) return
        postLoading()
        moveGuestToGroupUC.assignGuestsToGroup(guestsToMove.map { guest -> guest.id }, groupId)
                .onErrorResumeNext(::mapGroupMoveError)
                .subscribeOn(ioScheduler)
                .map(::toGroupMoveViewState)
                .observeOn(mainScheduler)
                .subscribe { viewState -> onGroupMoveViewState(groupId, viewState) }
                .addTo(compositeDisposable)
    }

    /**
     * Unlike the other moves, map runs after observeOn. The reload is started from doAfterSuccess,
     * so it happens only when the result is a Success.
     */
    override fun moveGuestsToList(guestsToMove: List<Guest>, listId: Int) {
        if (isLoading()) return
        postLoading()
        moveGuestToListUC.moveGuests(guestsToMove.map { guest -> guest.id }, listId, eventId)
                .onErrorResumeNext(::mapListMoveError)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doAfterSuccess { moveGuestsResult -> onListMoveResult(listId, moveGuestsResult) }
                .map(::toListMoveViewState)
                .subscribe(::onListMoveViewState)
                .addTo(compositeDisposable)
    }

    /**
     * Mirrors moveGuestsToGroup. The menu id is passed as the scroll target group, because menus
     * are rendered as groups in the MENU view.
     */
    override fun moveGuestsToMenu(guestsToMove: List<Guest>, menuId: Int) {
        if (isLoading()) return
        postLoading()
        moveGuestToMenuUC.moveGuests(guestsToMove.map { guest -> guest.id }, menuId, eventId)
                .onErrorResumeNext(::mapMenuMoveError)
                .subscribeOn(ioScheduler)
                .map(::toMenuMoveViewState)
                .observeOn(mainScheduler)
                .subscribe { viewState -> onMenuMoveViewState(menuId, viewState) }
                .addTo(compositeDisposable)
    }

    private fun postItemClick(it: Int?) {
        viewState.postValue(ViewState.Content(EventDetailViewState.GuestClick(it)))
    }

    /**
     * Keeps the enum's declaration order and drops only the disabled sections. For example, with
     * the menu disabled and tables enabled, every type except MENU remains. postValue is used
     * because this can run off the main thread.
     */
    internal fun updateViewTypes(settings: EventFormInfo.Settings) {
        viewTypes.postValue(EventDetailViewType.values().asList().filterNot {
            it == EventDetailViewType.MENU && !settings.isMenuEnabled || it == EventDetailViewType.SEATING_CHART && !settings.isTableEnabled
        })
    }

    /**
     * Copies only the header fields from the response; guest and group lists are not part of it.
     */
    fun EventDetailResponse.toEventDetailHeader(): EventDetailHeader = EventDetailHeader(
            iconUrl,
            title,
            totalGuests,
            totalAttending,
            totalDeclined)

    private fun buildViewState(
        viewType: EventDetailViewType,
        isFirstTime: Boolean = false,
        scrollToGuestId: Int? = null,
        scrollToGroupId: Int? = null
    ): ViewState {
        // Without a cached response there is nothing to build, so an Error wrapping a
        // NullPointerException is returned.
        val eventDetail = this.eventDetail ?: return ViewState.Error(NullPointerException())
        val guestsAndHeaders = when (viewType) {
            // groups are only shown when at least one of their guest items has a group
            EventDetailViewType.GROUPS -> combineGroupsAndGuests(
                eventDetail.groupList,
                eventDetail.guestList,
                Guest::groupId,
                onAddClick = onItemClick,
                eventId = eventId
            ).filter { it.guestList?.filterIsInstance(GroupGuestItem::class.java)?.any { item -> item.group != null } == true }
            // Attendance sections come from the shared guestStatuses, not from the response, so
            // they are the same for every event.
            EventDetailViewType.ATTENDANCE -> combineGroupsAndGuests(
                guestStatuses,
                eventDetail.guestList,
                Guest::statusId,
                onAddClick = onItemClick,
                eventId = eventId
            )
            EventDetailViewType.MENU -> combineGroupsAndGuests(
                eventDetail.menuList,
                eventDetail.guestList,
                Guest::menuId,
                onAddClick = onItemClick,
                eventId = eventId
            )
            EventDetailViewType.SEATING_CHART -> combineGroupsAndGuests(
                eventDetail.tableList,
                eventDetail.guestList,
                Guest::tableId,
                onAddClick = onItemClick,
                eventId = eventId
            )
            EventDetailViewType.LISTS -> combineGroupsAndGuests(
                eventDetail.listList,
                eventDetail.guestList,
                Guest::listId,
                onAddClick = onItemClick,
                eventId = eventId
            )
        }.toList()
        // A guest target takes priority over a group target. After a move, only the group id is
        // set, so the list scrolls to that group's flattened position.
        val scrollIndex = when {
            scrollToGuestId != null -> guestsAndHeaders.lastIndexOfGuest(scrollToGuestId)
            scrollToGroupId != null -> guestsAndHeaders.flatIndexOfGroup(scrollToGroupId)
            // no scroll target
            else -> -1
        }
        // A first load sets isLoading, while a view-type switch (isFirstTime false) sets
        // isLoadingMore. A pending banner with a count of 0 is dropped, as is a null one.
        return ViewState.Content(
                EventDetailViewState.Loaded(
                        eventDetailHeader = eventDetail.toEventDetailHeader(),
                        guestsAndHeaders = guestsAndHeaders,
                        banner = eventDetail.banner,
                        pendingGuestsBanner = eventDetail.pendingGuestsBanner
                                ?.takeIf { it.pendingNumber > 0 },
                        isLoading = isFirstTime,
                        isLoadingMore = !isFirstTime,
                        scrollTo = scrollIndex
                )
        )
    }

    /**
     * Busy only when the current value is Content wrapping a Loading state. A null value, an Error
     * or any other Content means not busy, so a failed request does not block the next one.
     */
    private fun isLoading() = viewState.value?.let { viewState ->
        (viewState as? ViewState.Content<*>)?.value as? EventDetailViewState.Loading
    } != null

    private fun postLoading(isLoading: Boolean = true) {
        // Uses a direct set instead of postValue, so the busy flag holds before the request
        // starts. This requires the caller to be on the main thread.
        viewState.value = ViewState.Content(EventDetailViewState.Loading(isLoading))
    }

    /**
     * NotFoundError (only produced by form info) becomes an UnexpectedFailure. All three move
     * errors become NetworkFailure, and anything else, such as a load's Unexpected, passes through
     * unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
            when (this) {
                is DataSourceUseCaseError.NotFoundError -> RequestFailure
                    .UnexpectedFailure(this)
                is GroupUseCaseError.CauseError, is MoveGuestsError.NotMoved, is MoveError
                .NotMoved -> RequestFailure.NetworkFailure(this)
                else -> this
            }

    /**
     * doOnSuccess runs before the map step stores eventDetail, so tracking fires only for the
     * first successful load. Later reloads find eventDetail set and skip it.
     */
    private fun trackWebViewAnalytics(result: Result<*, *>) {
        if (result is Success && !hasEventDetail()) {
            analyticsUtils.trackInWebView((result.value as EventDetailResponse).trackingInfo.javascript)
        }
    }

    private fun hasEventDetail() = eventDetail != null

    /**
     * Each mapper turns a thrown error into a Failure value, so the chain always reaches its
     * subscriber with a result instead of an error.
     */
    private fun mapUnexpectedError(throwable: Throwable) =
            Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    private fun mapGroupMoveError(throwable: Throwable) =
            Single.just(Failure(GroupUseCaseError.CauseError(throwable)))

    private fun mapListMoveError(throwable: Throwable) =
            Single.just(Failure(MoveGuestsError.NotMoved(throwable)))

    private fun mapMenuMoveError(throwable: Throwable) =
            Single.just(Failure(MoveError.NotMoved(throwable)))

    private fun mapFormInfoError(exception: Throwable) =
        Single.just(Failure(DataSourceUseCaseError.NotFoundError(exception)))

    private fun toFormInfoViewState(result: Result<*, *>): ViewState = when (result) {
        is Success -> {
            // The view-type list is updated as a side effect, before the FormLoaded state is
            // returned.
            updateViewTypes((result.value as EventFormInfo).settings)
            ViewState.Content(EventDetailViewState.FormLoaded(result.value as EventFormInfo))
        }
        is Failure -> ViewState.Error((result.error as ErrorResponse).toViewModelError())
    }

    /**
     * A success wraps the raw Result in Content. The move callbacks only check for Content to
     * decide whether to reload.
     */
    private fun toGroupMoveViewState(result: Result<*, *>): ViewState =
            when (result) {
                is Success -> ViewState.Content(result)
                is Failure -> ViewState.Error((result.error as ErrorResponse).toViewModelError())
            }

    private fun toListMoveViewState(result: Result<*, *>): ViewState =
            when (result) {
                is Success -> ViewState.Content(result)
                is Failure -> ViewState.Error((result.error as ErrorResponse).toViewModelError())
            }

    private fun toMenuMoveViewState(result: Result<*, *>): ViewState =
            when (result) {
                is Success -> ViewState.Content(result)
                is Failure -> ViewState.Error((result.error as ErrorResponse).toViewModelError())
            }

    /**
     * Returns a function so the scroll targets can be captured for the map step. The response is
     * cached before the state is built, because buildViewState reads it from the field.
     */
    private fun toEventDetailViewState(scrollToGuestId: Int?, scrollToGroupId: Int?) = { it: Result<*, *> ->
        when (it) {
            is Success -> {
                eventDetail = it.value as EventDetailResponse
                // The current view type is used so a reload keeps the user's tab; GROUPS is used
                // only if the value is null.
                buildViewState(viewType.value ?: EventDetailViewType.GROUPS, true, scrollToGuestId, scrollToGroupId)
            }
            is Failure -> (it.error as ErrorResponse).toViewModelError().let(ViewState::Error)
        }
    }

    private fun onGroupMoveViewState(groupId: Int, state: ViewState) {
        // The move state replaces Loading first. Without that, the reload below would see itself
        // as busy and return.
        viewState.value = state
        if (state is ViewState.Content<*>) {
            loadEventDetail(scrollToGroupId = groupId)
        }
    }

    private fun onListMoveResult(listId: Int, result: Result<*, *>) {
        // This runs inside the move chain after its view state reaches onListMoveViewState, so
        // the move result is shown before the reload starts.
        if (result is Success) {
            loadEventDetail(scrollToGroupId = listId)
        }
    }

    /**
     * Only displays the result; the reload is started from onListMoveResult.
     */
    private fun onListMoveViewState(state: ViewState) {
        viewState.value = state
    }

    private fun onMenuMoveViewState(menuId: Int, state: ViewState) {
        viewState.value = state
        if (state is ViewState.Content<*>) {
            loadEventDetail(scrollToGroupId = menuId)
        }
    }

    private fun postViewState(viewState: ViewState) {
        this.viewState.value = viewState
    }

    private fun postFormInfoViewState(viewState: ViewState) {
        this.viewState.value = viewState
    }

    companion object {
        /**
         * Every Guest.Status except NONE becomes an attendance section, in enum order. The list is
         * built once per class, not per instance.
         */
        private val guestStatuses: List<GuestStatus> =
                Guest.Status.values()
                        .filterNot { it == Guest.Status.NONE }
                        .map(::GuestStatus)
    }

}
