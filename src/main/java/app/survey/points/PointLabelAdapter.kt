/*
 * Shows point answers as tappable rows whose visible text is the answer plus any end-of-scale
 * label. onCreateViewHolder inflates the label layout, and onBindViewHolder passes each item and
 * the adapter's current listener to LabelViewHolder.bind, which draws the selected state from the
 * shared selectedAnswer.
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

class PointLabelAdapter(
    items: List<QuestionPointAnswer>,
    colorScheme: MicroColorScheme,
    private val pointSettings: SurveyPointRatingSettings
) : BasePointAdapter<PointLabelAdapter.LabelViewHolder>(items, colorScheme) {
    
    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, listener)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(SurveyLayouts.rating_item_label, parent, false)
        return LabelViewHolder(view, colorScheme)
    }
    
    /**
     * Inner so that bind can read selectedAnswer and call selectAnswer and buildContentDescription
     * on the owning adapter.
     */
    inner class LabelViewHolder(
        view: View,
        colorScheme: MicroColorScheme
    ) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(SurveyIds.rating_item_label_numeric)!!
        
        /**
         * The text color is set once per holder because it depends only on the color scheme, not
         * on the bound item.
         */
        init {
            label.setTextColor(colorScheme.answer)
        }
        
        fun bind(item: QuestionPointAnswer, onItemClick: OnAnswerListener?) {
            val isSelected = selectedAnswer == item
            itemView.isSelected = isSelected
            itemView.background = AnswerDrawableFactory.createAnswerBackground(itemView.context, colorScheme, isSelected)
            
            label.text = buildContentDescription(item, pointSettings)
            // Selection runs before the listener, so both rows are already marked for redraw when
            // the listener hears of the answer; the listener captured at bind time is used, so a
            // listener set later reaches this row only after it rebinds.
            itemView.setOnClickListener {
                selectAnswer(item)
                onItemClick?.onAnswerSelected(item)
            }
        }
    }
}
