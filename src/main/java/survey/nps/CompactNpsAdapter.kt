/*
 * Shows NPS answer options as compact numeric cells in a RecyclerView, built on NpsAdapterBase,
 * from which the options, color scheme, click listener and selected answer are read. Each bind
 * restyles its cell according to whether it holds the selected option. A tap stores the option as
 * selected and then calls the listener.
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

internal class CompactNpsAdapter(
    colorScheme: MicroColorScheme,
    private val npsPointSettings: SurveyNpsPointSettings
) : NpsAdapterBase<CompactNpsAdapter.CompactAnswerViewHolder>(colorScheme) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CompactAnswerViewHolder =
        CompactAnswerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(SurveyLayouts.compactNpsItem, parent, false),
            colorScheme
        )

    override fun onBindViewHolder(
        holder: CompactAnswerViewHolder,
        position: Int
    ) {
        holder.bind(answerOptions[position], onItemClickListener)
    }

    internal inner class CompactAnswerViewHolder(
        view: View,
        colorScheme: MicroColorScheme
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws if the inflated layout lacks this id.
         */
        val answerView: TextView = view.findViewById(SurveyIds.compactNpsAnswer)!!

        init {
            // This runs once per holder and uses the constructor argument. Bind later reads the
            // adapter's colorScheme, because this parameter is not stored.
            answerView.setTextColor(colorScheme.answer)
        }

        fun bind(
            item: TalsanoNpsAnswerOption,
            listener: ((TalsanoNpsAnswerOption) -> Unit)?
        ) {
            // Selection is matched by identity, so only the very instance stored as selected is
            // highlighted.
            val selected: Boolean = selectedAnswer === item
            itemView.isSelected = selected
            itemView.background =
                AnswerDrawableFactory.createAnswerBackground(itemView.context, colorScheme, selected)
            answerView.text = item.value.toString()
            // The cell shows the number, while accessibility services read the label built from
            // the point settings.
            answerView.contentDescription = getNpsAnswerLabel(item, npsPointSettings)
            itemView.setOnClickListener {
                selectedAnswer = item
                listener?.invoke(item)
            }
        }
    }
}
