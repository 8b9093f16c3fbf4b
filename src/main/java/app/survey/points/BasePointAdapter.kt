/*
 * Holds a fixed list of point answers and a color scheme for a rating scale, and tracks at most
 * one selected answer. Subclasses bind rows from items; a row click calls selectAnswer, which
 * redraws the old and new rows, and then the listener is told of the choice.
 */
package app.survey.points

import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.rating.SurveyPointRatingSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

abstract class BasePointAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T> {

    val items: List<QuestionPointAnswer>
    val colorScheme: MicroColorScheme
    /**
     * Compared by equality with items during bind and found again with indexOf, and changed only
     * through selectAnswer.
     */
    var selectedAnswer: QuestionPointAnswer? = null
        private set
    var listener: OnAnswerListener? = null

    constructor(
        items: List<QuestionPointAnswer>,
        colorScheme: MicroColorScheme
    ) {
        this.items = items
        this.colorScheme = colorScheme
    }

    override fun getItemCount(): Int = items.size

    fun interface OnAnswerListener {
        fun onAnswerSelected(answer: QuestionPointAnswer)
    }

    fun buildContentDescription(item: QuestionPointAnswer, pointSettings: SurveyPointRatingSettings): String {
        val possibleAnswer = item.possibleAnswer
        val id = item.id
        var description = possibleAnswer
        when (id) {
            // The first item is checked before the last, so in a one-item list only leftText
            // applies; e.g. first answer "1" with leftText "Poor" gives "1 - Poor", while a null
            // or blank text keeps "1".
            items.firstOrNull()?.id -> {
                pointSettings.leftText?.takeIf { it.isNotBlank() }?.let {
                    description = "$possibleAnswer - $it"
                }
            }
            items.lastOrNull()?.id -> {
                pointSettings.rightText?.takeIf { it.isNotBlank() }?.let {
                    description = "$possibleAnswer - $it"
                }
            }
        }
        return description
    }

    fun selectAnswer(answer: QuestionPointAnswer) {
        val prevPosition = selectedAnswer?.let {
            items.indexOf(it)
        }

        selectedAnswer = answer

        // Unselect formerly selected item.
        prevPosition?.let { notifyItemChanged(it) }

        // We select current item.
        notifyItemChanged(items.indexOf(answer))
    }
}
