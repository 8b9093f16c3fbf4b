/*
 * Contract for a feedback screen: send a message, then observe its ViewState as LiveData.
 */
package app.feedback2

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface GiveFeedbackViewModel {
    fun sendMessage(message: String)
    fun getState(): LiveData<ViewState>
}
