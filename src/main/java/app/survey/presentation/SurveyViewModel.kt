package app.survey.presentation

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** Keeps what each question screen showed (by survey point id) while the survey is open. */
class SurveyViewModel : ViewModel() {
    private val states = HashMap<Long, Bundle>()

    fun restoreState(pointId: Long): Bundle? = states[pointId]

    fun saveState(pointId: Long, state: Bundle) {
        states[pointId] = state
    }
}
