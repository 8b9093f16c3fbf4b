package survey.nps

import androidx.recyclerview.widget.RecyclerView
import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/** The scores of an NPS question as a list; one may be selected. */
internal abstract class NpsAdapterBase<VH : RecyclerView.ViewHolder>(protected val colorScheme: MicroColorScheme) :
    RecyclerView.Adapter<VH>() {

    open val answerOptions: List<TalsanoNpsAnswerOption> = TalsanoNpsAnswerOption.portraitHorizontalAnswers

    var onItemClickListener: ((TalsanoNpsAnswerOption) -> Unit)? = null

    var selectedAnswer: TalsanoNpsAnswerOption? = null
        set(value) {
            val previous = field
            field = value
            previous?.let { notifyItemChanged(answerOptions.indexOf(it)) }
            value?.let { notifyItemChanged(answerOptions.indexOf(it)) }
        }

    override fun getItemCount() = answerOptions.size

    /** The score, with the end label on the lowest and the highest one, e.g. "0 - Not likely". */
    fun getNpsAnswerLabel(item: TalsanoNpsAnswerOption, settings: SurveyNpsPointSettings): String {
        val endText = when (item) {
            answerOptions.first() -> settings.leftText
            answerOptions.last() -> settings.rightText
            else -> null
        }
        return if (endText.isNullOrBlank()) item.value.toString() else "${item.value} - $endText"
    }
}
