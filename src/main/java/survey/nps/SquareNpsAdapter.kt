/*
 * Shows NPS answer options as square cells of a fixed pixel size in a RecyclerView, built on
 * NpsAdapterBase for the color scheme, click listener and selected answer. It replaces the base
 * option list with the portrait horizontal set. Each bind redraws the background for the selection
 * state and forces the answer view to itemSize by itemSize.
 */
package survey.nps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.SurveyIds
import app.survey.answers.SurveyLayouts
import app.surveystyle.AnswerDrawableFactory
import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

internal class SquareNpsAdapter(
    colorScheme: MicroColorScheme,
    private val itemSize: Int,
    private val npsPointSettings: SurveyNpsPointSettings
) : NpsAdapterBase<SquareNpsAdapter.SquareAnswerViewHolder>(colorScheme) {
    /**
     * This overrides the base list, so onBindViewHolder and the item positions index into this
     * set.
     */
    override val answerOptions: List<TalsanoNpsAnswerOption> =
        TalsanoNpsAnswerOption.portraitHorizontalAnswers

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SquareAnswerViewHolder =
        SquareAnswerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(SurveyLayouts.squareNpsItem, parent, false),
            colorScheme
        )

    override fun onBindViewHolder(
        holder: SquareAnswerViewHolder,
        position: Int
    ) {
        holder.bind(answerOptions[position], onItemClickListener)
    }

    internal inner class SquareAnswerViewHolder(
        view: View,
        colorScheme: MicroColorScheme
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws if the inflated layout has no view with this id.
         */
        val answerView: TextView = view.findViewById(SurveyIds.squareNpsAnswer)!!

        init {
            answerView.setTextColor(colorScheme.answer)
        }

        fun bind(
            item: TalsanoNpsAnswerOption,
            listener: ((TalsanoNpsAnswerOption) -> Unit)?
        ) {
            // With an identity comparison, an option is highlighted only if it is the same
            // instance held in selectedAnswer.
            val selected: Boolean = selectedAnswer === item
            itemView.isSelected = selected
            itemView.background =
                AnswerDrawableFactory.createAnswerBackground(itemView.context, colorScheme, selected)
            answerView.text = item.value.toString()
            answerView.contentDescription = getNpsAnswerLabel(item, npsPointSettings)
            // Width and height are reapplied on every bind, and assigning layoutParams back
            // requests a new layout. For example, an itemSize of 48 gives a 48 by 48 pixel cell.
            val layoutParams: ViewGroup.LayoutParams = answerView.layoutParams
            layoutParams.width = itemSize
            layoutParams.height = itemSize
            answerView.layoutParams = layoutParams
            itemView.setOnClickListener {
                // The selection is stored before the listener runs.
                selectedAnswer = item
                listener?.invoke(item)
            }
        }
    }
}
