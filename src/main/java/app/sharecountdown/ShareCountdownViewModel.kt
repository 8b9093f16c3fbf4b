/*
 * Exposes read-only view state plus a call that starts loading the share countdown.
 */
package app.sharecountdown

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel

interface ShareCountdownViewModel: BaseViewModel {

    val viewState: LiveData<ViewState>

    fun fetchShareCountdown()
}
