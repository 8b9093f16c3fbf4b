package app.card.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val disposables = CompositeDisposable()

    /**
     * Runs once the owning scope is finished; dispose() is called on disposables there.
     */
    override fun onCleared() {
        disposables.dispose()
    }
}
