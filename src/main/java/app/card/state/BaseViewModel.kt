package app.card.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import w00.b_2

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val disposables = b_2()

    /**
     * Runs once the owning scope is finished; e() is called on disposables there.
     */
    override fun onCleared() {
        disposables.e()
    }
}
