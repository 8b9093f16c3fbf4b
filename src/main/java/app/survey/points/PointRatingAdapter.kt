/*
 * Shows point answers as tappable rows with only the plain answer visible, while screen readers
 * get the answer plus any end-of-scale label. onBindViewHolder hands each item and the current
 * listener to RatingViewHolder.bind, which draws selection from the shared selectedAnswer and
 * routes clicks through selectAnswer first.
 */
package app.survey.points

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.SurveyIds
import app.survey.answers.SurveyLayouts
import app.surveystyle.AnswerDrawableFactory
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.rating.SurveyPointRatingSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class PointRatingAdapter(
    items: List<QuestionPointAnswer>,
    colorScheme: MicroColorScheme,
    private val pointSettings: SurveyPointRatingSettings
) : BasePointAdapter<PointRatingAdapter.RatingViewHolder>(items, colorScheme) {
    
    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, listener)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(SurveyLayouts.rating_item, parent, false)
        return RatingViewHolder(view, colorScheme)
    }
    
    inner class RatingViewHolder(view: View, colorScheme: MicroColorScheme) : RecyclerView.ViewHolder(view) {
        
        private val label: TextView = view.findViewById(SurveyIds.rating_item_label)!!
        
        init {
            label.setTextColor(colorScheme.answer)
        }
        
        fun bind(item: QuestionPointAnswer, listener: OnAnswerListener?) {
            // Background and isSelected are set on every bind, because a recycled view would
            // otherwise keep the state of the item it showed before.
            val isSelected = selectedAnswer == item
            itemView.isSelected = isSelected
            itemView.background = AnswerDrawableFactory.createAnswerBackground(itemView.context, colorScheme, isSelected)
            
            // Only contentDescription gets the left or right label; e.g. last answer "5" with
            // rightText "Excellent" shows "5" but is read as "5 - Excellent".
            label.text = item.possibleAnswer
            label.contentDescription = buildContentDescription(item, pointSettings)
            
            itemView.setOnClickListener {
                selectAnswer(item)
                listener?.onAnswerSelected(item)
            }
        }
    }
}
