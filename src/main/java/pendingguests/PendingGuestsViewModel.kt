/*
 * Loads the pending guest list and confirms or ignores guests, publishing each outcome as a
 * ViewState on one LiveData. Every action runs its Single on the IO scheduler, turns a thrown
 * error into a Failure through a companion mapper, then handles the result on the main scheduler.
 * Before failures reach the state, toViewModelError reshapes them. While the state holds Loading,
 * new actions are refused, and a failed confirm or ignore triggers a reload. Subscriptions collect
 * in compositeDisposable, which onCleared clears.
 */
package pendingguests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guest.confirmation.ConfirmGuestError
import guest.confirmation.GuestConfirmation
import guest.ignore.IgnoreGuestError
import guest.ignore.IgnoreGuestUseCase
import guest.repository2.GuestRepository
import guest.repository2.RemoteError
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model.PendingGuestsResponse
import model.PendingGuestsError
import model.PendingGuestsEvent

class PendingGuestsViewModel(
  private val onRefreshGuestListCallback: () -> Unit,
  private val getPendingGuestListUC: GuestRepository,
  private val ignoreGuestUC: IgnoreGuestUseCase,
  private val confirmGuestUC: GuestConfirmation,
  private val analyticsUtils: AnalyticsUtils
): ViewModel(), PendingGuestsView, SchedulingSubscriber by DefaultSchedulingSubscriber() {

  /**
   * Starts true and is cleared after the first successful fetch, so the tracking script runs once
   * per view model, not on every reload or retry.
   */
  private var shouldTrackPage: Boolean = true
  private val viewStateLiveData: MutableLiveData<ViewState> by lazy { createViewStateLiveData() }
  /**
   * Holds the IDs of guests confirmed or ignored here; it only grows, and a repeated ID is stored
   * once because it is a set.
   */
  private val guestIdSet: MutableSet<Int> = mutableSetOf()

  override val viewState: MutableLiveData<ViewState> get() = viewStateLiveData

  override val guestIds: MutableSet<Int> get() = guestIdSet

  override fun fetchPendingGuests() {
    // A fetch in flight leaves Loading in the state, so a second call returns without subscribing
    // again.
    if (isLoading()) return
    postLoading()
    getPendingGuestListUC.fetch(PendingGuestsResponse::class)
      .onErrorResumeNext {
        mapPendingGuestsError(it)
      }
      .subscribeOn(ioScheduler)
      .doOnSuccess { result: Result<PendingGuestsResponse, ErrorResponse> ->
        if (result is Success && shouldTrackPage) {
          analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
          shouldTrackPage = false
        }
      }
      .observeOn(mainScheduler)
      .subscribe { result ->
        when(result) {
          is Success -> postContent(PendingGuestsEvent.ListUpdate(result.value.guests))
          is Failure -> postError(result.error.toViewModelError())
        }
      }
      .addTo(compositeDisposable)
  }

  override fun confirmGuest(guestId: Int) {
    if (isLoading()) return
    confirmGuestUC.confirmGuest(guestId)
      .onErrorResumeNext { mapConfirmGuestsError(it) }
      .subscribeOn(ioScheduler)
      .observeOn(mainScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> {
            // Records the ID, asks the owner to refresh the full guest list, then emits
            // GuestRemoved so that row can be dropped.
            guestIds.add(guestId)
            onRefreshGuestListCallback()
            postContent(PendingGuestsEvent.GuestRemoved(guestId))
          }
          is Failure -> {
            // After showing the error, the pending list is reloaded from the repository.
            postError(result.error.toViewModelError())
            fetchPendingGuests()
          }
        }
      }
      .addTo(compositeDisposable)
  }

  override fun confirmGuests(guestIdList: List<Int>) {
    if (isLoading()) return
    // Unlike the single confirm and ignore actions, the batch posts Loading first, so isLoading
    // refuses other actions once that value is applied and until a result replaces it.
    postLoading()
    confirmGuestUC.confirmGuests(guestIdList)
      .onErrorResumeNext { mapConfirmGuestsError(it) }
      .subscribeOn(ioScheduler)
      .observeOn(mainScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> {
            // On success every listed ID is recorded and CloseAction is emitted; unlike the
            // single-guest paths, no refresh callback is called here.
            guestIds.addAll(guestIdList)
            postContent(PendingGuestsEvent.CloseAction)
          }
          is Failure -> {
            postError(result.error.toViewModelError())
            fetchPendingGuests()
          }
        }
      }
      .addTo(compositeDisposable)
  }

  override fun ignoreGuest(guestId: Int) {
    if (isLoading()) return
    ignoreGuestUC.ignore(guestId)
      .onErrorResumeNext { mapIgnoreGuestError(it) }
      .subscribeOn(ioScheduler)
      .observeOn(mainScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> {
            guestIds.add(guestId)
            onRefreshGuestListCallback()
            postContent(PendingGuestsEvent.GuestRemoved(guestId))
          }
          is Failure -> {
            postError(result.error.toViewModelError())
            fetchPendingGuests()
          }
        }
      }
      .addTo(compositeDisposable)
  }

  /**
   * Retry always reloads the list, whichever action failed.
   */
  override fun onRetry() {
    fetchPendingGuests()
  }

  public override fun onCleared() {
    // Disposing pending subscriptions keeps results from posting to the state after the view model
    // is gone.
    compositeDisposable.clear()
    super<ViewModel>.onCleared()
  }

  private fun postError(error: ErrorResponse) {
    // Set synchronously with value, whereas loading and content use postValue, which applies the
    // value later.
    viewState.value = ViewState.Error(error)
  }

  private fun postLoading() {
    viewState.postValue(ViewState.Loading)
  }

  private fun postContent(state: PendingGuestsEvent) {
    viewState.postValue(ViewState.Content(state))
  }

  /**
   * Maps errors to what the screen shows. For example, a NotConfirmed from a failed confirm
   * becomes PendingGuestsError.Snackbar, RemoteError.NotFound becomes ErrorResponse.Unexpected,
   * and anything else passes through unchanged.
   */
  private fun ErrorResponse.toViewModelError(): ErrorResponse {
    return when (this) {
      is RemoteError.NotFound -> ErrorResponse.Unexpected(this)
      is IgnoreGuestError.NotIgnored,
      is ConfirmGuestError.NotConfirmed -> PendingGuestsError.Snackbar(this)
      else -> this
    }
  }

  /**
   * Reads only the current LiveData value; a Loading still queued by postValue is not seen until
   * it is applied.
   */
  private fun isLoading() = viewState.value is ViewState.Loading

  private companion object {
    fun createViewStateLiveData() = MutableLiveData<ViewState>()

    /**
     * Fetch errors become Unexpected, which toViewModelError passes through, while the confirm and
     * ignore mappers below produce the types it turns into a Snackbar.
     */
    fun mapPendingGuestsError(error: Throwable): Single<Result<PendingGuestsResponse, ErrorResponse>> {
      return Single.just(Failure(ErrorResponse.Unexpected(error)))
    }

    fun mapIgnoreGuestError(error: Throwable): Single<Result<Boolean, ErrorResponse>> {
      return Single.just(Failure(IgnoreGuestError.NotIgnored(error)))
    }

    fun mapConfirmGuestsError(error: Throwable): Single<Result<Boolean, ErrorResponse>> {
      return Single.just(Failure(ConfirmGuestError.NotConfirmed(error)))
    }
  }
}
