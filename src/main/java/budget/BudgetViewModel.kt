/*
 * Loads a BudgetEntity from BudgetRepository and publishes it as one-shot events alongside a
 * screen-state stream. get() posts Success2 and subscribes to the repository source. Each result
 * runs optional web-view tracking, posts the entity and then posts Loading; an error posts Error
 * with no details. Subscriptions go into the delegated compositeDisposable, which onCleared
 * clears.
 */
package budget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.budget4.BudgetRepository
import app.budget3.BudgetEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.feedback.OneShotEvent
import io.reactivex.rxjava3.kotlin.addTo
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.card.state.ScreenState

class BudgetViewModel(
    private val budgetUseCase: BudgetRepository,
    analyticsUtils: AnalyticsUtils
) : ViewModel(),
    BudgetListener,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val analytics = analyticsUtils
    override val resultLiveData: MutableLiveData<OneShotEvent<BudgetEntity>> by lazy { createEvents() }
    /**
     * Created lazily and seeded with Empty through setValue, so the first read already holds a
     * value.
     */
    override val state: MutableLiveData<OneShotEvent<ScreenState>> by lazy { createState() }

    private fun createState() =
        MutableLiveData<OneShotEvent<ScreenState>>().apply {
            setValue(OneShotEvent(ScreenState.Empty))
        }

    private fun createEvents(): MutableLiveData<OneShotEvent<BudgetEntity>> {
        return MutableLiveData()
    }

    override fun get() {
        state.postValue(OneShotEvent(ScreenState.Success2))

        // Adding the subscription to compositeDisposable lets onCleared dispose it, so its
        // callbacks stop posting once the ViewModel is cleared.
        budgetUseCase.source()
            .subscribe(::handleBudgetResult, ::handleError)
            .addTo(compositeDisposable)
    }

    private fun handleError(e: Throwable) {
        state.postValue(OneShotEvent(ScreenState.Error(null, null)))
    }

    private fun handleBudgetResult(budgetEntity2: BudgetEntity) {
        // Tracking runs only when the card's show tracking and its script are present and the
        // script is non-empty.
        budgetEntity2
            .cardShowTracking
            ?.javascript
            ?.takeIf { it.isNotEmpty() }
            ?.let{
                analytics.trackInWebView(it)
            }


        resultLiveData.postValue(OneShotEvent(budgetEntity2))
        state.postValue(OneShotEvent(ScreenState.Loading))
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
