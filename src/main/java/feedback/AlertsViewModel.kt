package feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.feedback.OneShotEvent

/** The custom alert to show (once). */
class AlertsViewModel : ViewModel() {
    val customAlert = MutableLiveData<OneShotEvent<FeedbackMessage>>()
}
