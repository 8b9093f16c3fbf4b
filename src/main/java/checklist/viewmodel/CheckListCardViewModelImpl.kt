/*
 * Loads a checklist and updates single items through two Rx use cases, publishing results as
 * one-shot events on LiveData. fetchItems subscribes to the load source. On success it runs any
 * non-empty show-tracking script, posts the entity and then posts a new screen state. On failure
 * it posts an error state. updateItem sends the item id to the update use case and posts an item
 * back with completed set by the outcome. Every subscription joins compositeDisposable, which
 * onCleared clears.
 */
package checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.card.state.ScreenState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.ui.feedback.OneShotEvent
import checklist.ChecklistEntity
import checklist.ChecklistItemEntity
import checklist.usecase.CheckListUpdateUseCase
import checklist.usecase.CheckListUseCase
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo

data class CheckListCardViewModelImpl(
    private val getUseCase: CheckListUseCase,
    private val updateUseCase: CheckListUpdateUseCase,
    private val analyticsUtils: AnalyticsUtils
) : CheckListCardViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber(), ViewModel() {

    /**
     * Created lazily and seeded with an Empty state event, so the first observer gets a value
     * before any fetch.
     */
    private val stateLiveData: MutableLiveData<OneShotEvent<ScreenState>> by lazy {
        MutableLiveData<OneShotEvent<ScreenState>>().apply {
            value = OneShotEvent(ScreenState.Empty)
        }
    }

    override val resultLiveData:
            MutableLiveData<OneShotEvent<ChecklistEntity>> by lazy { MutableLiveData() }

    override val updateLiveData:
            MutableLiveData<OneShotEvent<ChecklistItemEntity>> by lazy { MutableLiveData() }

    override val state: MutableLiveData<OneShotEvent<ScreenState>>
        get() = stateLiveData

    override fun fetchItems(afterUpdate: Boolean) {
        // A refresh after an item update keeps the current screen state
        if (!afterUpdate) {
            state.postValue(OneShotEvent(ScreenState.Success2))
        }

        getUseCase.source()
            .subscribe(
                ::handleLoadSuccess,
                ::handleLoadError
            )
            .addTo(compositeDisposable)
    }

    private fun handleLoadSuccess(entity: ChecklistEntity) {

        entity.cardShowTracking?.javascript
            ?.takeIf { j -> j.isNotEmpty() }
            ?.also(analyticsUtils::trackInWebView)

        resultLiveData.postValue(OneShotEvent(entity))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    private fun handleLoadError(e: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    override fun updateItem(item: ChecklistItemEntity) {
        updateUseCase.execute(item.id)
            .subscribe(
                ::handleUpdateSuccess,
                { e -> handleUpdateError(item, e) }
            )
            .addTo(compositeDisposable)
    }

    private fun handleUpdateSuccess(item: ChecklistItemEntity) {
        item.completed = true
        updateLiveData.postValue(OneShotEvent(item))
    }

    /**
     * The error itself is dropped; the item passed to updateItem is marked not completed and
     * posted the same way as a success.
     */
    private fun handleUpdateError(item: ChecklistItemEntity, e: Throwable) {
        item.completed = false
        updateLiveData.postValue(OneShotEvent(item))
    }

    override fun onCleared() {
        // Disposes pending load and update subscriptions, so their handlers stop posting once the
        // view model is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

}
