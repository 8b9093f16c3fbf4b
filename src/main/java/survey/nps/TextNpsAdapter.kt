/*
 * Shows NPS answer options as text cells in a RecyclerView, using NpsAdapterBase for the options,
 * color scheme, click listener and selected answer. The visible text is the label derived from the
 * point settings, so no separate content description is set. Binding redraws the background for
 * the selection state, and a tap records the option before calling the callback.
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

internal class TextNpsAdapter(
    colorScheme: MicroColorScheme,
    private val npsPointSettings: SurveyNpsPointSettings
) : NpsAdapterBase<TextNpsAdapter.TextAnswerViewHolder>(colorScheme) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextAnswerViewHolder =
        TextAnswerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(SurveyLayouts.textNpsItem, parent, false),
            colorScheme
        )

    override fun onBindViewHolder(
        holder: TextAnswerViewHolder,
        position: Int
    ) {
        holder.bind(answerOptions[position], onItemClickListener)
    }

    internal inner class TextAnswerViewHolder(
        view: View,
        colorScheme: MicroColorScheme
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws when the inflated layout has no view with this id.
         */
        val answerView: TextView = view.findViewById(SurveyIds.textNpsAnswer)!!

        init {
            // This is set once from the constructor argument; bind uses the adapter's colorScheme,
            // since this parameter is not kept.
            answerView.setTextColor(colorScheme.answer)
        }

        fun bind(
            item: TalsanoNpsAnswerOption,
            onItemClick: ((TalsanoNpsAnswerOption) -> Unit)?
        ) {
            // Options are compared by identity, so an equal but different option instance is not
            // shown as selected.
            val selected: Boolean = selectedAnswer === item
            itemView.isSelected = selected
            itemView.background =
                AnswerDrawableFactory.createAnswerBackground(itemView.context, colorScheme, selected)
            answerView.text = getNpsAnswerLabel(item, npsPointSettings)
            itemView.setOnClickListener {
                selectedAnswer = item
                onItemClick?.invoke(item)
            }
        }
    }
}
