/*
 * Renders one selectable answer row of a micro survey, with a radio button, a title and an
 * optional comment field, all colored from one MicroColorScheme. The fixed styling is applied once
 * in init, while bind reapplies the per-item state on every call. bindClick sets the background,
 * click handler, text style and checked state from isSelected. bindComment wires up the comment
 * field and shows it only for a selected item that allows comments. Typing in the field writes
 * straight back into the item's comment before the change callback fires.
 */
package app.survey.micro

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.clipToRoundedOutline
import app.survey.answers.SurveyStyles
import app.survey.answers.SurveyIds
import app.surveystyle.AnswerDrawableFactory
import app.surveystyle.SelectionDrawableFactory
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.presentation.widget.MicroTalsanoCommentField

class AnswerViewHolder(
    itemView: View,
    private val colorScheme: MicroColorScheme
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each of these lookups throws at construction if the inflated layout lacks that id, because
     * of the !! assertion.
     */
    val commentField: MicroTalsanoCommentField = itemView.findViewById(SurveyIds.COMMENT_FIELD)!!
    private val radioButton: RadioButton = itemView.findViewById(SurveyIds.RADIO_BUTTON)!!
    private val textView: TextView = itemView.findViewById(SurveyIds.TEXT_VIEW)!!

    init {
        // Done once per holder because its color scheme never changes; everything that depends on
        // the item is applied in bind.
        radioButton.background = SelectionDrawableFactory.createRippleDrawable(colorScheme)

        radioButton.setButtonDrawable(
            SelectionDrawableFactory.createSelectionIcon(
                itemView.context,
                colorScheme,
                MicroTalsanoSelectionType.Radio
            )
        )

        commentField.applyColorScheme(colorScheme)

        itemView.clipToRoundedOutline()
    }

    fun bind(
        answerItem: MicroSurveyAnswerItem,
        onClick: () -> Unit,
        onCommentChanged: () -> Unit,
        onCommentFieldFocus: () -> Unit
    ) {
        bindClick(answerItem, onClick)
        bindComment(answerItem, onCommentChanged, onCommentFieldFocus)
    }

    fun bindClick(answerItem: MicroSurveyAnswerItem, onClick: () -> Unit) {
        val context = itemView.context

        itemView.background = AnswerDrawableFactory.createAnswerBackground(
            context,
            colorScheme,
            answerItem.isSelected
        )
        // Replaces the previous listener, so a recycled row never triggers the click of an item it
        // showed earlier.
        itemView.setOnClickListener { onClick() }

        updateSelectionState(answerItem.isSelected)

        textView.text = answerItem.title
        textView.contentDescription = answerItem.getContentDescription(context)

        radioButton.isChecked = answerItem.isSelected
    }

    fun bindComment(
        answerItem: MicroSurveyAnswerItem,
        onCommentChanged: () -> Unit,
        onCommentFieldFocus: () -> Unit
    ) {
        commentField.setLabel(answerItem.commentLabel)
        commentField.setInputHint(answerItem.commentHint)
        // The item itself is mutated here, so the new text survives rebinding and is the value the
        // adapter's list holds.
        commentField.bind(answerItem.comment) { newText ->
            answerItem.comment = newText

            onCommentChanged()
        }

        // Example: a selected item with isCommentAvailable false gets GONE, and an unselected item
        // always gets GONE.
        commentField.visibility =
            if (answerItem.isSelected && answerItem.isCommentAvailable) View.VISIBLE
            else View.GONE

        commentField.setOnInputFocus(onCommentFieldFocus)
    }

    private fun updateSelectionState(isSelected: Boolean) {
        val styleId = if (isSelected) {
            SurveyStyles.SELECTED
        } else {
            SurveyStyles.UNSELECTED
        }

        // The color is set after the appearance so that the scheme's answer color wins over any
        // text color the style defines.
        TextViewCompat.setTextAppearance(textView, styleId)
        textView.setTextColor(colorScheme.answer)
    }
}
