/*
 * Binds one multiple-answer row: a title, a checkbox and a comment field styled from a
 * MicroColorScheme. init sets the drawables and the comment field's colors once per holder. bind
 * runs on every reuse and resets the row background, click listener, title style, checked state
 * and comment content. Comment edits are written straight into the item before the change callback
 * runs.
 */
package talsano.multiple

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.SurveyIds
import app.survey.answers.SurveyStyles
import androidx.core.widget.TextViewCompat
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.widget.MicroTalsanoCommentField
import app.extensions.clipToRoundedOutline
import app.surveystyle.AnswerDrawableFactory
import app.surveystyle.SelectionDrawableFactory

class MultipleAnswerViewHolder(
    itemView: View,
    private val colorScheme: MicroColorScheme
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The !! throws during construction if the inflated layout lacks one of these ids.
     */
    private val titleView: TextView = itemView.findViewById(SurveyIds.answer_title)!!
    private val checkBox: CheckBox = itemView.findViewById(SurveyIds.answer_checkbox)!!
    private val commentField: MicroTalsanoCommentField =
        itemView.findViewById(SurveyIds.answer_comment)!!

    init {
        checkBox.background = SelectionDrawableFactory.createRippleDrawable(colorScheme)
        checkBox.buttonDrawable = SelectionDrawableFactory.createSelectionIcon(
            itemView.context,
            colorScheme,
            MicroTalsanoSelectionType.Checkbox
        )
        commentField.applyColorScheme(colorScheme)
        itemView.clipToRoundedOutline()
    }

    fun bind(item: MultipleAnswerItem,
             onClick: () -> Unit,
             onCommentChanged: () -> Unit,
             onCommentFieldFocus: () -> Unit) {
        bindSelection(item, onClick)
        bindComment(item, onCommentChanged, onCommentFieldFocus)
    }

    fun bindSelection(item: MultipleAnswerItem, onClick: () -> Unit) {
        // Rebuilt on every bind because the background depends on the selection state.
        itemView.background =
            AnswerDrawableFactory.createAnswerBackground(itemView.context, colorScheme, item.isSelected())
        itemView.setOnClickListener { onClick.invoke() }
        bindCheckedState(item.isSelected())
        titleView.text = item.getTitle()
        checkBox.isChecked = item.isSelected()
    }

    fun bindComment(item: MultipleAnswerItem,
                    onCommentChanged: () -> Unit,
                    onCommentFieldFocus: () -> Unit) {
        commentField.setLabel(item.getCommentLabel())
        commentField.setInputHint(item.getCommentHint())
        // The field's change callback stores the new text in the item first, so the item already
        // holds it when onCommentChanged fires.
        commentField.bind(item.getComment()) {
            item.setComment(it)
            onCommentChanged.invoke()
        }
        // The comment field shows only for a selected item that allows comments; otherwise it is
        // GONE and takes no space.
        commentField.visibility =
            if (item.isSelected() && item.isCommentAvailable()) View.VISIBLE else View.GONE
        commentField.setOnInputFocus(onCommentFieldFocus)
    }

    fun getCommentField(): MicroTalsanoCommentField = commentField

    private fun bindCheckedState(isSelected: Boolean) {
        val textAppearance = if (isSelected) SurveyStyles.SELECTED else SurveyStyles.UNSELECTED
        // The text appearance can carry its own color, so the scheme's answer color is applied
        // afterwards to take precedence.
        TextViewCompat.setTextAppearance(titleView, textAppearance)
        titleView.setTextColor(colorScheme.answer)
    }
}
