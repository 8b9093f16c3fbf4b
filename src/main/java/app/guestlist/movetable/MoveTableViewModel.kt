/*
 * Builds a GuestTableInfo from the SeatingPlan on each read of tableInfo: it counts selected
 * guests, works out free seats per table, and splits tables by whether they can take all selected
 * guests. selectTable and clearSelectedTable only set the target id that submitMove reads.
 * submitMove then pushes states into a PublishSubject, so a subscriber only sees states emitted
 * after it subscribed. Use-case work runs on ioScheduler, results arrive on mainScheduler, and
 * subscriptions go into compositeDisposable, which onCleared releases through dispose.
 */
package app.guestlist.movetable

import androidx.lifecycle.ViewModel
import app.guest.seating.MoveResult
import app.guest.seating.SeatingPlan
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import io.reactivex.rxjava3.kotlin.addTo
import usecase.MoveToTableError
import usecase.MoveToTableUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

open class MoveTableViewModel(
    private val input: SeatingPlan,
    private val moveToTableUC: MoveToTableUseCase,
    override val viewState: PublishSubject<ViewState> = PublishSubject.create(),
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()
) : ViewModel(), MoveTableContract {

    /**
     * Null means no table is chosen, and submitMove then reports NotSelected.
     */
    private var selectedTableId: Int? = null

    /**
     * A getter with no caching, so the summary is rebuilt from input on every access.
     */
    override val tableInfo: GuestTableInfo
        get() = input
            .let { seatingPlan ->
                val guestList = seatingPlan.guestList
                val tables: List<GuestTableInfo.Table> =
                    seatingPlan.tableList.fold(
                        initial = mutableListOf<GuestTableInfo.Table>()
                    ) { accumulator, table ->
                        val initial: Int = 0
                        // Counts guests whose tableId equals this table's id, e.g. guests at
                        // tables 3, 3 and 5 give 2 for table 3.
                        val seatedGuests: Int =
                            guestList.fold(
                                initial = initial
                            ) { acc, guest ->
                                when (guest.tableId) {
                                    table.id -> acc + 1
                                    else -> acc
                                }
                            }
                        val freeSites: Int = table.size
                        // Goes negative when the table is over-seated, so it is only used through
                        // the clamp below.
                        val remainingSites: Int = table.size - seatedGuests
                        // A table holding more guests than its size has no sites left
                        val availableSites =
                            when (seatedGuests) {
                                0 -> freeSites
                                in 1..table.size -> remainingSites
                                else -> 0
                            }
                        // apply returns the same list, so the fold threads one mutable list
                        // through every table.
                        accumulator.apply {
                            add(
                                GuestTableInfo.Table(
                                    table.id,
                                    table.name,
                                    table.size,
                                    availableSites,
                                )
                            )
                        }
                    }
                // Keeps the selected guests in guestList order.
                val selectedGuests: List<SeatingPlan.GuestSeat> = guestList
                    .fold(mutableListOf<SeatingPlan.GuestSeat>()) { acc, guest ->
                        if (!guest.selected) acc
                        else acc
                            .apply {
                                add(guest)
                            }
                    }
                // The arguments are the selected count, the tables whose availableSites is at
                // least that count, and the rest; with 3 selected, a table with 3 free seats goes
                // in the first list and one with 2 in the second.
                GuestTableInfo(
                    guestList.fold(
                        initial = 0,
                        operation = { acc, guest ->
                            when (guest.selected) {
                                true -> acc + 1
                                false -> acc
                            }
                        },
                    ),
                    tables
                        .filter { it.availableSites >= selectedGuests.count() },
                    tables
                        .filter { it.availableSites < selectedGuests.count() },
                )
            }

    override fun submitMove() {
        // Loading goes out before the selection check, so a missing table gives Loading followed
        // at once by Error.
        viewState.onNext(ViewState.Loading)
        // Binding the value to a local gives a stable non-null Int in the else branch even if
        // selectedTableId changes later.
        when (val nullableTableId: Int? = selectedTableId) {
            null -> viewState.onNext(ViewState.Error(MoveResult.NotSelected()))
            else -> {
                // Same selection rule as tableInfo; only the guest ids reach the use case.
                val selectedGuests: List<SeatingPlan.GuestSeat> = input.guestList
                    .fold(initial = mutableListOf<SeatingPlan.GuestSeat>()) { accumulator, guest ->
                        if (!guest.selected) {
                            return@fold accumulator
                        }
                        accumulator.apply { add(guest) }
                    }
                // Exceptions become MoveToTableError.Unexpected failures. Any failure ends as an
                // Error wrapping NotMoved, and success ends as Content(true).
                moveToTableUC
                    .execute(
                        selectedGuests
                            .map { it.id },
                        nullableTableId,
                        input.eventId
                    )
                    .onErrorResumeNext { exception -> Single.just(Failure(MoveToTableError.Unexpected(exception))) }
                    .subscribeOn(ioScheduler)
                    .map { result ->
                        when (result) {
                            is Failure -> ViewState.Error(toViewModelError(result.error))
                            is Success -> ViewState.Content(true)
                        }
                    }
                    .observeOn(mainScheduler)
                    .subscribe { state -> viewState.onNext(state) }
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * Stores the id as given, with no check that it is one of the tables in tableInfo.
     */
    override fun selectTable(tableId: Int) {
        selectedTableId = tableId
    }

    override fun clearSelectedTable() {
        selectedTableId = null
    }

    /**
     * Use-case failures are reported as NotMoved, which keeps them apart from NotSelected.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse = MoveResult
        .NotMoved(error)

    override fun dispose() {
        super.dispose()
    }

    /**
     * Runs the contract's dispose before ViewModel's own cleanup when the model is cleared.
     */
    override fun onCleared() {
        this.dispose()
        super.onCleared()
    }
}
