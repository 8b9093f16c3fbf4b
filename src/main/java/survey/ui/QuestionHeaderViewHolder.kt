/*
 * Wraps a MicroQuestionHeader view, setting it up once when the holder is created and passing
 * Header data to it on each bind.
 */
package survey.ui

import androidx.recyclerview.widget.RecyclerView
import app.survey.dependencies.SurveyViewDependencies
import app.survey.header.Header
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.widget.MicroQuestionHeader

class QuestionHeaderViewHolder(
    private val headerView: MicroQuestionHeader,
    viewDependencies: SurveyViewDependencies,
    colorScheme: MicroColorScheme,
) : RecyclerView.ViewHolder(headerView) {

    /**
     * Setup runs once per holder, while bind can run many times as the holder is reused.
     */
    init {
        headerView.setup(viewDependencies, colorScheme)
    }

    fun bind(data: Header) {
        headerView.bind(data)
    }
}
