/*
 * Fetches share-screen tracking info on the io scheduler and, on the first successful result,
 * sends its JavaScript to analytics in a web view from the main scheduler; errors are turned into
 * a Failure and nothing is tracked for them.
 */
package sendlink

import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guest.fetch.GuestEventConvertUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.model.SendLinkResponse

internal class SendLinkPresenter(
    private val getTrackingInfoForShareScreenUC: GuestEventConvertUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), SendLinkView,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Cleared after the first successful track, so later calls still fetch but send nothing.
     */
    private var trackPending: Boolean = true

    /**
     * The subscription is added to compositeDisposable from the delegated subscriber, so disposing
     * that container ends it.
     */
    override fun trackShareScreen() {
        getTrackingInfoForShareScreenUC.fetchEvents(SendLinkResponse::class)
            .onErrorResumeNext { throwable -> Single.just(Failure(ErrorResponse.Unexpected(throwable))) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnSuccess { result ->
                if (result is Success && trackPending) {
                    analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                    trackPending = false
                }
            }
            .subscribe()
            .addTo(compositeDisposable)
    }
}
