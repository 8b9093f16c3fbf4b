/*
 * Supplies a RecyclerView with exactly one item, a question header. It inflates the header layout,
 * hands the survey dependencies and color scheme to a QuestionHeaderViewHolder, and binds the same
 * Header data on every bind. Because it is a single-item adapter, it can be combined with other
 * adapters to place the header above the answers.
 */
package survey.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.SurveyLayouts
import app.survey.dependencies.SurveyViewDependencies
import app.survey.header.Header
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.widget.MicroQuestionHeader

class QuestionHeaderAdapter(
    private val bindingData: Header,
    private val viewDependencies: SurveyViewDependencies,
    private val colorScheme: MicroColorScheme,
) : RecyclerView.Adapter<QuestionHeaderViewHolder>() {

    companion object {}

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHeaderViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself, and the cast fails
        // if the layout's root is not a MicroQuestionHeader.
        return QuestionHeaderViewHolder(
            headerView = LayoutInflater.from(parent.context)
                .inflate(SurveyLayouts.microQuestionHeader, parent, false) as MicroQuestionHeader,
            viewDependencies = viewDependencies,
            colorScheme = colorScheme,
        )
    }

    /**
     * Position is ignored, since the only item is always the header.
     */
    override fun onBindViewHolder(holder: QuestionHeaderViewHolder, position: Int) {
        holder.bind(bindingData)
    }
}
