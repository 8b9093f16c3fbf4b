package app.entityedit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * What the guest form's add-entity view models (its lists' and menus') share: each request posts
 * Loading, then its result on [events], as the [EntityEvent] that [run]'s caller makes of it.
 */
abstract class RemoteEntityEditViewModel : ViewModel(), EntityEditViewModel {
    private val disposables = CompositeDisposable()
    override val events = MutableLiveData<OneShotEvent<ViewState>>()

    protected fun <T : Any> run(request: Single<Result<T, ErrorResponse>>, toEvent: (T) -> EntityEvent) {
        events.value = OneShotEvent(ViewState.Loading)
        disposables.add(
            request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                events.value = OneShotEvent(
                    when (result) {
                        is Success -> ViewState.Content(toEvent(result.value))
                        is Failure -> ViewState.Error(result.error)
                    }
                )
            }
        )
    }

    public override fun onCleared() {
        disposables.clear()
        super<ViewModel>.onCleared()
    }
}
