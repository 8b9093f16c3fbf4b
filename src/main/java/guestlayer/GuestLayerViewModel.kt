/*
 * Loads guest layer info, keeps it in guestLayerInfo and later saves that same info, reporting
 * each step as a ViewState on a LiveData. Both calls set Loading on the main thread and run the
 * use case on the io scheduler. Thrown errors become Failure results, the result is mapped to
 * Content or Error, and it is posted back on the main scheduler. Subscriptions are collected in
 * compositeDisposable and cleared when the ViewModel is cleared.
 */
package guestlayer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.data.convert.TypedDataSource
import app.result.ErrorResult
import app.result.GuestLayerState
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerInfo
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import usecases.SaveGuestLayerInfoUseCase
import java.util.Date
import java.util.concurrent.TimeUnit

internal class GuestLayerViewModel(
    private val getInfoUC: TypedDataSource,
    private val saveInfoUC: SaveGuestLayerInfoUseCase,
) : ViewModel(), GuestLayerContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    override val viewState: MutableLiveData<ViewState> by lazy(::createViewStateLiveData)
    override var guestLayerInfo: GuestLayerInfo? = null

    private companion object {
        fun createViewStateLiveData() = MutableLiveData<ViewState>()
    }

    // Wedding date is given in epoch seconds
    private fun Long.formatWeddingDate() = Date(TimeUnit.SECONDS.toMillis(this)).toString("yyyy-MM-dd")

    override fun fetchGuestLayerInfo() {
        viewState.value = ViewState.Loading

        // onErrorResumeNext comes before a subscribe that has no error handler, so failures arrive
        // as a Failure value. observeOn(mainScheduler) is needed because postState sets
        // LiveData.value, which must happen on the main thread.
        getInfoUC
            .fetchAs(GuestLayerInfo::class)
            .onErrorResumeNext { it.toFailure() }
            .subscribeOn(ioScheduler)
            .map { it.toInfoViewState() }
            .observeOn(mainScheduler)
            .subscribe { it.postState() }
            .addTo(compositeDisposable)
    }

    override fun saveGuestLayerInfo() {
        viewState.value = ViewState.Loading

        // Nothing is sent when no info has been fetched, and the state then stays Loading. A
        // wedding date of 86400 seconds becomes 86400000 ms before it is formatted.
        guestLayerInfo?.run {
            saveInfoUC(
                GuestLayerInfoInput(
                    cityId = cityId,
                    countryId = countryId,
                    phone = phone,
                    weddingDate = weddingDate?.formatWeddingDate()
                )
            )
                .onErrorResumeNext { it.toSaveFailure() }
                .subscribeOn(ioScheduler)
                .map { it.toSaveViewState() }
                .observeOn(mainScheduler)
                .subscribe { it.postState() }
                .addTo(compositeDisposable)
        }
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun ViewState.postState() {
        viewState.value = this
    }

    /**
     * A Success always replaces guestLayerInfo, but it shows content only when the info has a
     * countryId; without one it is reported with the same error as a failed fetch.
     */
    private fun Result<GuestLayerInfo, ErrorResponse>.toInfoViewState(): ViewState = when (this) {
        is Success -> this.apply {
            guestLayerInfo = value
        }.run {
            guestLayerInfo?.countryId?.let {
                ViewState.Content(GuestLayerState.Shown(value))
            } ?: ViewState.Error(ErrorResult.Failure())
        }

        is Failure -> ViewState.Error(ErrorResult.Failure())
    }

    /**
     * A saved result hides the layer; a failed save gives a Fault error, unlike the Failure error
     * used when fetching.
     */
    private fun Result<*, *>.toSaveViewState(): ViewState = when (this) {
        is Success -> ViewState.Content(GuestLayerState.Hidden)
        is Failure -> ViewState.Error(ErrorResult.Fault())
    }

    private fun Throwable.toFailure(): SingleSource<Result<GuestLayerInfo, ErrorResponse>> = Single.just(Failure(error = ErrorResponse.Unexpected(cause = this)))

    private fun <T> Throwable.toSaveFailure(): SingleSource<Result<T, ErrorResponse>> = Single.just(Failure(error = ErrorResponse.Unexpected(cause = this)))
}
