/*
 * Holds a selection of guests for one guest list screen and runs delete, remove-from-event and
 * status-change requests on it. updateGroups filters and stores incoming groups and merges
 * already-selected guests into the selection; postGroupsView then publishes those stored groups.
 * selectGuest and removeGuest maintain the selection by guest id. Each request posts Loading, runs
 * on ioScheduler, turns any error into a Failure, and sets the resulting Error or Content state on
 * mainScheduler.
 */
package guestlist.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.guest.usecase.GuestInviteUseCase
import app.guest.usecase.UseCaseError
import guest.remover.GuestRemovalError
import guest.remover.GuestRemover
import app.usecase.guest.ErrorResponseBase
import app.usecase.guest.GuestStatusRepository
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guestitems.GroupGuestItem
import guestlist.items.GuestListGroupItem
import guestlist.state.GuestListError
import guestlist.state.GuestListEvent
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/**
 * eventId may be null, in which case editGuestStatus and removeFromEvent do nothing.
 */
internal class GuestListViewModel(
    override val eventId: Int?,
    private val deleteGuestsUseCase: GuestRemover,
    private val removeGuestFromEventUseCase: GuestInviteUseCase,
    private val editGuestStatusUseCase: GuestStatusRepository
) : ViewModel(), GuestListContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Groups from the last updateGroups call; postGroupsView publishes them and onCleared resets
     * their selection flags.
     */
    var guestGroups: List<GuestListGroupItem> = emptyList()
        private set
    /**
     * Current selection; selectGuest and addSelectedGuests skip a guest whose id is already
     * present, so entries they add never repeat an id.
     */
    override val guests: MutableList<Guest> = mutableListOf()

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Only stores state; nothing reaches viewState until postGroupsView runs. Example: a group
     * whose list holds only non-GroupGuestItem entries, or only items with a null guest, is
     * dropped.
     */
    override fun updateGroups(value: List<GuestListGroupItem>) {
        // Keep only groups that contain at least one item with a guest
        val groupsWithGuests = value.filter { it.guestList?.filterIsInstance<GroupGuestItem>()?.any { item -> item.guest != null } == true }
        // Builds new GuestListGroupItem copies holding only GroupGuestItem entries, which
        // addSelectedGuests then scans.
        val preparedGroups = groupsWithGuests.prepareForView()
        preparedGroups.addSelectedGuests()
        guestGroups = preparedGroups
    }

    override fun removeGuest(guest: Guest) {
        // The flag is cleared even when no selected entry has this id.
        guest.isSelected = false
        val found = guests.firstOrNull { it.id == guest.id }
        found?.let { guests.remove(guest) }
    }

    /**
     * Does nothing when the selection is empty; otherwise deletes every selected guest by id.
     */
    override fun deleteGuests() {
        guests.takeIf { it.isNotEmpty() }?.let { allGuests ->
            viewState.postValue(ViewState.Loading)
            // onErrorResumeNext wraps a thrown error in GuestRemovalCauseError, so the subscriber
            // still receives a state, which mapError reports as GuestListNotDeleted.
            val disposable = deleteGuestsUseCase.removeGuests(allGuests.map { it.id })
                .onErrorResumeNext { throwable ->
                    Single.just(Failure(GuestRemovalError.GuestRemovalCauseError(throwable)))
                }
                .subscribeOn(ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(mapError(result.error as ErrorResponse))
                        is Success -> ViewState.Content(GuestListEvent.GuestsDeleted(guests))
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { state -> viewState.value = state }
            // Keeping the subscription here lets onCleared cancel it.
            disposable.addTo(compositeDisposable)
        }
    }

    /**
     * Needs a non-empty selection and a non-null eventId; otherwise no state is posted.
     */
    override fun editGuestStatus(statusId: Int) {
        guests.takeIf { it.isNotEmpty() }?.let { allGuests ->
            eventId?.let {
                viewState.postValue(ViewState.Loading)
                // Thrown errors become ErrorResponseBase.ThrowableError; with statusId 3, mapError
                // yields GuestListStatusNotChanged(error, 3). Success posts the Idle event.
                editGuestStatusUseCase.updateGuestStatus(it, allGuests.map { guest -> guest.id }, statusId)
                    .onErrorResumeNext { throwable ->
                        Single.just(Failure(ErrorResponseBase.ThrowableError(throwable)))
                    }
                    .subscribeOn(ioScheduler)
                    .map { result ->
                        when (result) {
                            is Failure -> ViewState.Error(mapError(result.error as ErrorResponse, statusId))
                            is Success -> ViewState.Content(GuestListEvent.Idle)
                        }
                    }
                    .observeOn(mainScheduler)
                    .subscribe { state -> viewState.value = state }
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * postValue lets this be called from any thread; the view receives the groups as a
     * GroupsLoaded event.
     */
    override fun postGroupsView() {
        val viewModel = GuestListEvent.GroupsLoaded(groupList = guestGroups)
        viewState.postValue(ViewState.Content(viewModel))
    }

    // Translates use case errors into the errors shown by the guest list screen
    private fun mapError(error: ErrorResponse, statusId: Int? = null): ErrorResponse =
        when (error) {
            is GuestRemovalError.GuestRemovalCauseError, is UseCaseError.ThrowableError ->
                GuestListError.GuestListNotDeleted(error)
            is ErrorResponseBase.ThrowableError ->
                statusId?.let { GuestListError.GuestListStatusNotChanged(error, it) }
                    ?: ErrorResponse.Unexpected(error)
            else -> error
        }

    /**
     * eventId is read only after the selection is known to be non-empty; a null eventId ends the
     * chain before Loading is posted.
     */
    override fun removeFromEvent() {
        guests.takeIf { it.isNotEmpty() }
            ?.let { eventId }
            ?.let {
                viewState.postValue(ViewState.Loading)
                // Thrown errors become UseCaseError.ThrowableError, which mapError reports as
                // GuestListNotDeleted; success reports the selection as GuestsDeleted.
                removeGuestFromEventUseCase.addGuests(it, guests.map { guest -> guest.id })
                    .onErrorResumeNext { throwable ->
                        Single.just(Failure(UseCaseError.ThrowableError(throwable)))
                    }
                    .subscribeOn(ioScheduler)
                    .map { result ->
                        when (result) {
                            is Failure -> ViewState.Error(mapError(result.error as ErrorResponse))
                            is Success -> ViewState.Content(GuestListEvent.GuestsDeleted(guests))
                        }
                    }
                    .observeOn(mainScheduler)
                    .subscribe { state -> viewState.value = state }
                    .addTo(compositeDisposable)
            }
    }

    /**
     * Cancels pending requests, then clears isSelected on each guest held in guestGroups, not only
     * those in the selection.
     */
    override fun onCleared() {
        super.onCleared()
        viewState.postValue(null)
        compositeDisposable.dispose()
        guestGroups
            .flatMap { it.guestList ?: listOf() }
            .mapNotNull { it as? GroupGuestItem }
            .forEach { it.guest?.isSelected = false }
    }

    /**
     * The flag is set even when an entry with this id is already selected, but the guest is added
     * only once.
     */
    override fun selectGuest(guest: Guest) {
        guest.isSelected = true
        if (guests.none { it.id == guest.id }) {
            guests.add(guest)
        }
    }

    private fun List<GuestListGroupItem>.prepareForView() =
        this.map { GuestListGroupItem(it.group, it.guestList?.filterIsInstance<GroupGuestItem>()?.filter { groupGuestItem -> groupGuestItem.guest?.isSelected != null }, false) }

    /**
     * Appends only guests whose id is not already in the selection.
     */
    private fun List<GuestListGroupItem>.addSelectedGuests() =
        this.flatMap { it.guestList?.filterIsInstance<GroupGuestItem>()?.filter { groupedGuest -> groupedGuest.guest?.isSelected == true }?.mapNotNull { it.guest } ?: emptyList() }
            .forEach { guest -> if (guests.none { it.id == guest.id }) guests.add(guest) }
}
