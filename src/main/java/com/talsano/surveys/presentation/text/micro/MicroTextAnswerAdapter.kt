/*
 * Lists the text answer rows of a micro survey point, each with a question header and a multi-line
 * text input. submitItems diffs the new list against the current one and dispatches only the
 * changes. Typing writes the text straight into the bound item's answer object and then calls
 * onItemClickListener with that item. This means the adapter's items carry the user's text without
 * any separate state.
 */
package com.talsano.surveys.presentation.text.micro

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.widget.MicroQuestionHeader
import com.talsano.surveys.presentation.widget.MicroTalsanoTextInput

import app.survey.dependencies.SurveyViewDependencies

import app.survey.answers.SurveyIds
import app.survey.answers.SurveyLayouts

import app.microsurvey.MicroSurveyPointTextAdapterItem

class MicroTextAnswerAdapter(
    private val viewDependencies: SurveyViewDependencies,
    private val colorScheme: MicroColorScheme
) : RecyclerView.Adapter<MicroTextAnswerAdapter.TextAnswerViewHolder>() {

    /**
     * Replaced only by submitItems and empty until its first call, so the count starts at zero.
     */
    private var items: List<MicroSurveyPointTextAdapterItem> = emptyList()
    /**
     * Despite its name, this is called with a row's item each time that row's text changes. Clicks
     * do not trigger it.
     */
    var onItemClickListener: ((MicroSurveyPointTextAdapterItem) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextAnswerViewHolder, position: Int) {
        val item = items[position]
        // The lambda reads the listener when it fires, so a listener set after binding is still
        // reached.
        holder.bind(item) {
            onItemClickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextAnswerViewHolder {
        return TextAnswerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                SurveyLayouts.microTextAnswerLayout,
                parent,
                false
            ), viewDependencies, colorScheme
        )
    }

    fun submitItems(value: List<MicroSurveyPointTextAdapterItem>) {
        // The diff is computed against the old list before items is replaced. The updates are
        // dispatched afterwards, so the counts match the new list when the notifications arrive.
        DiffUtil.calculateDiff(AnswersDiffCallback(items, value)).run {
            items = value
            dispatchUpdatesTo(this@MicroTextAnswerAdapter)
        }
    }

    class AnswersDiffCallback(
        private val oldList: List<MicroSurveyPointTextAdapterItem>,
        private val newList: List<MicroSurveyPointTextAdapterItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size
        /**
         * Rows match by itemUuid, so a uuid that moves from position 0 to position 2 is reported
         * as a move, not a remove plus an insert.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].itemUuid == newList[newItemPosition].itemUuid

        /**
         * Only header or text changes cause a rebind. A changed inputHint or
         * maxAnswerCharacterCount alone does not.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].header == newList[newItemPosition].header &&
                    oldList[oldItemPosition].answer.text == newList[newItemPosition].answer.text
    }

    class TextAnswerViewHolder(itemView: View,
                         viewDependencies: SurveyViewDependencies,
                         colorScheme: MicroColorScheme): RecyclerView.ViewHolder(itemView) {

        private val questionHeader: MicroQuestionHeader = itemView.findViewById(SurveyIds.ID_QUESTION_HEADER)!!
        private val textInput: MicroTalsanoTextInput = itemView.findViewById(SurveyIds.ID_TEXT_INPUT)!!

        /**
         * Styling and input type are set once per holder. bind only swaps content.
         */
        init {
            questionHeader.setup(viewDependencies, colorScheme)
            textInput.applyColorScheme(colorScheme)
            // Plain multi-line text input
            textInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        fun bind(item: MicroSurveyPointTextAdapterItem, onTextChanged: (() -> Unit)?) {
            questionHeader.bind(item.header)
            textInput.bind(item.answer.text, item.maxAnswerCharacterCount,
                TextChangeListener(item, onTextChanged)
            )
            textInput.setInputHint(item.answer.inputHint)
        }

        fun clear() {
            textInput.clear()
        }

        /**
         * If a resubmitted list reuses these item objects, the diff sees the typed text on both
         * sides and leaves the row alone.
         */
        private class TextChangeListener(
            private val item: MicroSurveyPointTextAdapterItem,
            private val callback: (() -> Unit)?
        ) : (String) -> Unit {
            override fun invoke(text: String) {
                item.answer.text = text
                callback?.invoke()
            }
        }

    }
}
