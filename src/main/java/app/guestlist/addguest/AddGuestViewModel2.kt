/*
 * Loads the guests not yet on an event, groups them under expandable headers, lets the user filter
 * and select them, and then sends the selected ids for the event. Every result reaches the screen
 * through one LiveData of ViewState: Loading while a request runs, Error on failure, or Content
 * wrapping an AddGuestsState. allItems holds the full grouped list from the last successful load,
 * and visibleItems is the subset the filter currently shows. Both requests run on the IO
 * scheduler, deliver on the main scheduler and are tracked in compositeDisposable until the model
 * is cleared.
 */
package app.guestlist.addguest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter

import app.guest.fetch2.FetchError
import app.guest.fetch2.GuestFetcher
import app.guest.remove.GuestRemover
import app.guest.remove.UseCaseError
import app.header.HeaderExpandableData
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber

import app.guestlist.addguest.state.AddGuestsError
import app.guestlist.addguest.state.AddGuestsState

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.AddGuestItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.GuestListItem2
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model.AddGuestsResponse

import io.reactivex.rxjava3.core.Single

import io.reactivex.rxjava3.kotlin.addTo

internal class AddGuestViewModel2(
    private val eventId: Int,
    private val getGuestNotAddedToEventListUC: GuestFetcher,
    private val addGuestsToEventUC: GuestRemover
) : ViewModel(), AddGuestViewModel, Converter, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val stateLiveData: MutableLiveData<ViewState> by lazy { createStateLiveData() }
    /**
     * Replaced only by a successful load; the filter never removes entries, so it is the source
     * for restoring the list and for collecting selections.
     */
    private val allItems: MutableList<GuestListItem2> = mutableListOf()
    /**
     * This same list instance is passed into every emitted state rather than a copy.
     */
    private var visibleItems: MutableList<GuestListItem2> = mutableListOf()

    override val state: MutableLiveData<ViewState>
        get() = stateLiveData

    override var isFiltering = false

    /**
     * Matching is a case-insensitive substring test on fullName. For example, "ann" matches
     * "Joanne". A group is shown only if at least one of its guests matches, and its sub-items are
     * narrowed to those matches. An empty text restores every group's full guest list, collapses
     * them, and emits GuestsAdded.
     */
    override fun onSearchTextChanged(text: String) {
        visibleItems.clear()
        isFiltering = text.isNotEmpty()
        if (text.isEmpty()) {
            allItems.forEach {
                it.setSubItems(it.guestItems)
                it.collapse()
            }
            visibleItems.addAll(allItems)
            emitState(AddGuestsState.GuestsAdded(visibleItems))
            return
        }
        // Groups with no match keep their previous sub-items but are left out of visibleItems.
        allItems.forEach {
            val items: List<AddGuestItem> = it.guestItems.filter { item ->
                item.guest.fullName.lowercase().contains(
                    text.lowercase()
                )
            }
            if (items.isNotEmpty()) {
                it.setSubItems(items)
                visibleItems.add(it)
            }
        }
        emitState(AddGuestsState.GuestsEmpty(visibleItems))
    }

    override fun onConfirmClicked() {
        addGuestsToEvent()
    }

    override fun onSelectAllChanged(isChecked: Boolean) {
        // Only groups the filter currently shows are changed, and within them only the shown
        // sub-items.
        visibleItems.forEach { item: GuestListItem2 ->
            item.subItems.forEach {
                (it as AddGuestItem).guest.apply { isSelected = isChecked }
            }
        }
        emitState(AddGuestsState.GuestsUpdated(visibleItems, true))
    }

    override fun onGuestDeselected(guest: Guest) {
        guest.apply { isSelected = false }
        emitState(AddGuestsState.GuestsUpdated(visibleItems, true))
    }

    override fun getSelectedCount(): Int = allItems.sumOf { it.subItems.size }

    override fun loadGuests() {
        // Prevents a second load while one is pending; the Loading value is replaced by Content or
        // Error when the request ends.
        if (isLoading()) return
        showLoading()
        val disposable = getGuestNotAddedToEventListUC.fetchGuests(
            eventId,
            AddGuestsResponse::class
        )
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error)
                    is Success -> Success(result.value.mapToAddGuestHeaderList())
                }
            }
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> showError((result.error as ErrorResponse).toViewModelError())
                    is Success -> {
                        // Stores the new groups in allItems and shows all of them, which drops any
                        // filter view built from the previous data.
                        allItems.clear()
                        allItems.addAll(result.value)
                        visibleItems.clear()
                        visibleItems.addAll(allItems)
                        emitState(AddGuestsState.GuestsAdded(visibleItems))
                    }
                }
            }
        disposable.addTo(compositeDisposable)
    }

    override fun onRetry() = loadGuests()

    /**
     * Sends the ids of selected guests from allItems to removeGuests, so guests hidden by the
     * filter are included. Success emits GuestsDone. Unlike loadGuests, this does not check for a
     * pending request first.
     */
    fun addGuestsToEvent() {
        val guestList = getSelectedGuestIds()
        showLoading()
        val disposable = addGuestsToEventUC
            .removeGuests(eventId, guestList)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(ioScheduler)
            .map {
                when (it) {
                    is Failure -> Failure(it.error)
                    is Success -> Success(it.value)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> showError((result.error as ErrorResponse).toViewModelError())
                    is Success -> emitState(AddGuestsState.GuestsDone)
                }
            }
        disposable.addTo(compositeDisposable)
    }

    /**
     * Drops guests with an empty name. Each remaining guest gets a callback that emits the current
     * visibleItems when its item changes. Groups with no guests are left out, and guests with
     * noGroupId go into one trailing entry. For example, with groups A and B and guests x and y in
     * A and z in no group, the result is [A(2), no-group(1)].
     */
    fun AddGuestsResponse.mapToAddGuestHeaderList(): List<GuestListItem2> {
        val guests: List<AddGuestItem> =
            this.guests.filter { it.name.isNotEmpty() }
                .map { guest: Guest ->
                    AddGuestItem(guest) { emitState(AddGuestsState.GuestsUpdated(visibleItems, false)) }
                }
        val groupsList: MutableList<GuestListItem2> =
            groups.map { group ->
                val guestsPerGroup = guests.filter { it.guest.groupId == group.id }

                GuestListItem2(
                    headerItem = HeaderExpandableData(group.name, guestsPerGroup.size),
                    guestItems = guestsPerGroup
                )
            }.filter { item -> item.guestItems.isNotEmpty()
            }.toMutableList()
        // Guests without a group
        val guestsWithoutGroup = guests.filter { it.guest.groupId == GuestListGroup.noGroupId }
        if (guestsWithoutGroup.isNotEmpty()) {
            groupsList.add(
                GuestListItem2(
                    GuestListGroup.noGroupId,
                    HeaderExpandableData(count = guestsWithoutGroup.size),
                    guestsWithoutGroup
                )
            )
        }
        return groupsList
    }

    /**
     * Reads guestItems rather than subItems, so the current filter does not affect the result.
     */
    fun getSelectedGuestIds(): List<Int> {
        val guests = mutableListOf<Int>()
        allItems.forEach {
            guests += it.guestItems.filter { guestSelectable -> guestSelectable.guest.isSelected }
                .map { guest -> guest.guest.id }
        }
        return guests.toList()
    }

    private fun isLoading() = state.value is ViewState.Loading

    private fun showLoading() {
        state.value = ViewState.Loading
    }

    private fun showError(error: Throwable) {
        state.value = ViewState.Error(error)
    }

    /**
     * Maps a fetch not-found error to Unexpected and a use-case not-found error to
     * GuestRemovalFailed; every other error passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when(this) {
            is FetchError.NotFoundFetchError -> ErrorResponse.Unexpected(this)
            is UseCaseError.NotFoundError -> AddGuestsError.GuestRemovalFailed
            else -> this
        }
    }

    fun emitState(viewState: AddGuestsState) {
        state.value = ViewState.Content(viewState)
    }

    private fun createStateLiveData() = MutableLiveData<ViewState>()

    /**
     * Clearing the disposables stops pending requests from writing to state after the ViewModel is
     * gone.
     */
    public override fun onCleared() {
        compositeDisposable.clear()
        super<ViewModel>.onCleared()
    }
}
