/*
 * Lists MicroSurveyAnswerItem rows, each bound by an AnswerViewHolder that shares one color
 * scheme. Its three optional listeners are read when an event happens rather than when a row is
 * bound, so they can be set after the list is shown.
 */
package app.survey.micro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.SurveyLayouts
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class MicroAnswerAdapter(
    private val items: List<MicroSurveyAnswerItem>,
    private val colorScheme: MicroColorScheme
) : RecyclerView.Adapter<AnswerViewHolder>() {

    var onItemClickListener: ((MicroSurveyAnswerItem) -> Unit)? = null
    /**
     * Called with no item whenever the comment text in any row changes.
     */
    var onSecondaryClickListener: (() -> Unit)? = null
    var onFocusListener: ((MicroSurveyAnswerItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(SurveyLayouts.MICRO_ANSWER_ITEM, parent, false)

        return AnswerViewHolder(view, colorScheme)
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val item = items[position]

        // Each lambda captures this position's item, so the callbacks report the item that was
        // bound at that moment.
        holder.bind(
            item,
            onClick = { onItemClickListener?.invoke(item) },
            onCommentChanged = { onSecondaryClickListener?.invoke() },
            onCommentFieldFocus = { onFocusListener?.invoke(item) }
        )
    }

    override fun getItemCount() = items.count()
}
