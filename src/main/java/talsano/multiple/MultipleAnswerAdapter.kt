/*
 * Shows a fixed list of multiple-answer items in a RecyclerView, creating each holder with the
 * shared color scheme. Holder events are forwarded to three optional callbacks. The list is a
 * private val that is never reassigned, so the item count is always its size.
 */
package talsano.multiple

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.SurveyLayouts
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class MultipleAnswerAdapter(
    private val items: List<MultipleAnswerItem>,
    private val colorScheme: MicroColorScheme
) : RecyclerView.Adapter<MultipleAnswerViewHolder>() {

    var onItemClick: ((MultipleAnswerItem) -> Unit)? = null
    var onOtherClick: (() -> Unit)? = null
    var onCommentFocus: ((MultipleAnswerItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipleAnswerViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(SurveyLayouts.multiple_answer_item, parent, false)
        return MultipleAnswerViewHolder(view, colorScheme)
    }

    override fun onBindViewHolder(holder: MultipleAnswerViewHolder, position: Int) {
        val item = items[position]
        // The lambdas capture the item at bind time; comment edits report through onOtherClick
        // without the item, while focus passes the item.
        holder.bind(item,
            onClick = { onItemClick?.invoke(item) },
            onCommentChanged = { onOtherClick?.invoke() },
            onCommentFieldFocus = { onCommentFocus?.invoke(item) }
        )
    }

    override fun getItemCount(): Int = items.size
}
