/*
 * Drives the view state for creating, editing, deleting or loading one event table, publishing
 * each stage through a single LiveData. Each operation posts Loading, runs its use-case Single on
 * the io scheduler, turns thrown errors into Failure results, maps Failure or Success into Error
 * or Content, and sets the state on the main scheduler. Whether a save edits or adds depends on
 * whether tableId was given. The table type is kept in a field set through setTableType. Every
 * subscription is added to the delegate's CompositeDisposable, which onCleared disposes.
 */
package guestlist.table

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.kotlin.addTo
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import events.EventError
import events.GetEvent
import guest.events.repository.GuestEventDataSource
import guest.events.repository.UseCaseError
import guestevent.GuestEventError
import guestevent.GuestEventRepository
import guestlist.table.delete.DeleteTable
import guestlist.table.delete.DeleteTableError
import guestlist.table.viewstate.TableContent
import guestlist.table.viewstate.TableViewModelError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo

class TableViewModel(
    private val eventId: Int,
    private val tableId: Int?,
    private val numGuests: Int?,
    private val getEventTableUC: GetEvent,
    private val addEventTableUC: GuestEventDataSource,
    private val editEventTableUC: GuestEventRepository,
    private val deleteTableUC: DeleteTable
) : ViewModel(), TableEditor, SchedulingSubscriber {

    /**
     * Scheduling and the CompositeDisposable come from this delegate; the SchedulingSubscriber
     * members at the end of the class forward to it.
     */
    private val rxDelegate = DefaultSchedulingSubscriber()

    /**
     * The LiveData is created on the first getViewState call, and every later caller gets that
     * same instance.
     */
    private val viewStateHolder = lazy { createStateLiveData() }

    private fun createStateLiveData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    override fun getViewState(): MutableLiveData<ViewState> = viewStateHolder.value

    /**
     * EventError.NotFound becomes EventFailure. UseCaseError.ExceptionError and
     * GuestEventError.GuestEventNotFound both become GuestEventFailure.
     * DeleteTableError.ExceptionError becomes DeleteFailure. Any other ErrorResponse passes
     * through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is EventError.NotFound -> TableViewModelError.EventFailure(error)
            is UseCaseError.ExceptionError,
            is GuestEventError.GuestEventNotFound -> TableViewModelError.GuestEventFailure(error)
            is DeleteTableError.ExceptionError -> TableViewModelError.DeleteFailure(error)
            else -> error
        }
    }

    @Throws(TableViewModelError::class)
    private fun validateTableInput(name: String, size: Int) {
        // A name needs at least three characters, so "Ab" throws InvalidName while "Ana" passes.
        if (name.length < 3) throw TableViewModelError.InvalidName()
        // When numGuests is known, size may not be below it: with numGuests 6, size 4 throws
        // TooManyGuests(6, 4) and size 6 passes. A null numGuests skips this check.
        if (numGuests != null && size < numGuests) throw TableViewModelError.TooManyGuests(numGuests, size)
    }

    /**
     * Defaults to ROUND until setTableType is called, and saveTable reads its value at the moment
     * of the save.
     */
    private var tableType: GuestTable.Type = GuestTable.Type.ROUND

    fun getTableType(): GuestTable.Type = tableType

    override fun setTableType(tableType: GuestTable.Type) {
        this.tableType = tableType
    }

    override fun saveTable(name: String, size: Int) {
        try {
            // Validation runs before Loading is posted, so bad input goes straight to an Error
            // state with no Loading step.
            validateTableInput(name, size)

            getViewState().postValue(ViewState.Loading)

            // A non-null tableId means an existing table, saved through
            // editEventTableUC.fetchEventField with that id. Otherwise the save goes through
            // addEventTableUC.fetchEventData without a table id. customType is passed as null on
            // both paths.
            val saveFlow = if (tableId != null) {
                // Any error from this call resumes as a Failure wrapping GuestEventNotFound, so
                // the stream ends in a value rather than an error signal.
                editEventTableUC.fetchEventField(
                    tableId = tableId,
                    eventId = eventId,
                    name = name,
                    type = getTableType().value,
                    size = size,
                    customType = null,
                    typeClass = GuestTable::class,
                )
                    .onErrorResumeNext { error -> Single.just(Failure(GuestEventError.GuestEventNotFound(error))) }
            } else {
                // Errors here resume as Failure(UseCaseError.ExceptionError), which
                // toViewModelError maps to GuestEventFailure, the same kind the edit path yields.
                addEventTableUC.fetchEventData(
                    eventId = eventId,
                    name = name,
                    type = getTableType().value,
                    size = size,
                    customType = null,
                    typeClass = GuestTable::class,
                )
                    .onErrorResumeNext { error -> Single.just(Failure(UseCaseError.ExceptionError(error))) }
            }

            // Success carries the saved table in TableContent.Table, while a Failure goes through
            // toViewModelError before becoming ViewState.Error.
            val saveObservable = saveFlow
                .subscribeOn(ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(toViewModelError(result.error))
                        is Success -> ViewState.Content(TableContent.Table(result.value))
                    }
                }

            // The result is set with value on the main scheduler, whereas Loading uses postValue.
            // The subscription is kept in compositeDisposable so that onCleared can cancel it.
            saveObservable
                .observeOn(mainScheduler)
                .subscribe { state -> getViewState().value = state }
                .addTo(compositeDisposable)
        } catch (error: TableViewModelError) {
            // Validation errors thrown by validateTableInput are caught here and shown as an Error
            // state.
            getViewState().postValue(ViewState.Error(error))
        }
    }

    override fun deleteTable() {
        // Without a tableId the call returns at once and posts no state at all.
        tableId?.let { existingTableId ->
            getViewState().postValue(ViewState.Loading)
            // Success carries no data and maps to TableContent.Deleted. Thrown errors become
            // DeleteTableError.ExceptionError and then DeleteFailure.
            deleteTableUC
                .delete(tableId = existingTableId, eventId = eventId)
                .onErrorResumeNext { error -> Single.just(Failure(DeleteTableError.ExceptionError(error))) }
                .subscribeOn(ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(toViewModelError(result.error))
                        is Success -> ViewState.Content(TableContent.Deleted)
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { state -> getViewState().value = state }
                .addTo(compositeDisposable)
        }
    }

    /**
     * This runs even when tableId is null, passing the null on to fetchEvent. Thrown errors become
     * EventError.NotFound and then EventFailure, and Success wraps the loaded TableInfo in
     * TableContent.Info.
     */
    override fun loadTableInfo() {
        getViewState().postValue(ViewState.Loading)

        getEventTableUC
            .fetchEvent(
                tableId = tableId,
                eventId = eventId,
                type = TableInfo::class
            )
            .onErrorResumeNext { error -> Single.just(Failure(EventError.NotFound(error))) }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                    is Success -> ViewState.Content(TableContent.Info(result.value))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state -> getViewState().value = state }
            .addTo(compositeDisposable)
    }

    override fun <T : Any> subscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) = rxDelegate.subscribe(observable, observeScheduler, subscribeScheduler, action)

    /**
     * Both schedulers are read from rxDelegate on every access.
     */
    override val ioScheduler: Scheduler get() = rxDelegate.ioScheduler

    override val mainScheduler: Scheduler get() = rxDelegate.mainScheduler

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any save, delete or load still in flight, so no state is set after the
        // ViewModel is cleared.
        compositeDisposable.dispose()
    }

    override val compositeDisposable: CompositeDisposable get() = rxDelegate.compositeDisposable

    override fun dispose() = rxDelegate.dispose()
}
