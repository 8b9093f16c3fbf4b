package com.talsano.surveys.presentation.smileyscale.micro

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import app.survey.answers.StringResources
import app.survey.dependencies.SurveyViewDependencies
import app.survey.header.Header
import app.surveystyle.AnswerDrawableFactory
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroSurveyPointView
import com.talsano.surveys.presentation.widget.MicroTalsanoCommentField
import presentation.NavigationConfig
import presentation.PointConfig

/** The smileys of a smiley scale, one button each, and the comment the picked one may take. */
class MicroSurveyPointSmileyScaleContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val row = LinearLayout(context)
    private val commentField = MicroTalsanoCommentField(context)
    private lateinit var colorScheme: MicroColorScheme
    private lateinit var state: ContentState
    var selected: QuestionPointAnswer? = null
        private set
    var comment: String = ""
        private set
    var onSelected: (QuestionPointAnswer, Boolean) -> Unit = { _, _ -> }
    var onCommentChanged: () -> Unit = {}

    class ContentState(val point: SurveyQuestionSurveyPoint, val header: Header, val inputTextPlaceholder: String)

    init {
        orientation = VERTICAL
        addView(row)
        addView(commentField)
    }

    fun setup(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
        commentField.applyColorScheme(colorScheme)
    }

    fun bind(state: ContentState, selectedId: Long?, comment: String) {
        this.state = state
        this.comment = comment
        commentField.label = (state.point.settings as? SurveyPointSmileyScaleSettings)?.commentLabel.orEmpty()
        commentField.inputHint = state.inputTextPlaceholder.ifEmpty { context.getString(StringResources.default_comment_hint) }
        commentField.bind(comment) {
            this.comment = it
            onCommentChanged()
        }
        row.removeAllViews()
        state.point.answers.forEach { answer ->
            row.addView(Button(context).apply {
                text = answer.possibleAnswer
                tag = answer.id
                setTextColor(colorScheme.answer)
                setOnClickListener { select(answer, true) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        state.point.answers.firstOrNull { it.id == selectedId }?.let { select(it, false) } ?: refresh()
    }

    private fun select(answer: QuestionPointAnswer, byUser: Boolean) {
        selected = answer
        refresh()
        onSelected(answer, byUser)
    }

    private fun refresh() {
        for (i in 0 until row.childCount) {
            val button = row.getChildAt(i)
            button.background = AnswerDrawableFactory.createAnswerBackground(context, colorScheme, button.tag == selected?.id)
        }
        commentField.visibility = if (selected?.addingCommentAvailable == true) VISIBLE else GONE
    }
}

/** A smiley scale question's screen. */
class MicroSurveyPointSmileyScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MicroSurveyPointView(context, attrs) {
    private val scale = MicroSurveyPointSmileyScaleContentView(context).also { content.addView(it) }
    private lateinit var state: ViewState

    class ViewState(
        val content: MicroSurveyPointSmileyScaleContentView.ContentState,
        val config: PointConfig,
        val vendors: NavigationConfig,
        val withBackButton: Boolean,
        val withSkipButton: Boolean,
    )

    override fun onSetup(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) = scale.setup(colorScheme)

    fun bind(viewState: ViewState, uiState: Bundle?) {
        state = viewState
        scale.onCommentChanged = ::onContentChanged
        scale.bind(viewState.content, uiState?.takeIf { it.containsKey(SELECTED) }?.getLong(SELECTED), uiState?.getString(COMMENT).orEmpty())
        bindFrame(viewState.content.header, viewState.config, viewState.vendors, viewState.withBackButton, false)
    }

    fun setOnAnswerSelected(onSelected: (SurveyAnswer, Boolean) -> Unit) {
        scale.onSelected = { _, byUser ->
            onContentChanged()
            onSelected(answer.first(), byUser)
        }
    }

    /** The picked smiley with its comment; nothing picked gives one empty answer. */
    override val answer: List<SurveyAnswer>
        get() = listOf(SurveyAnswer().apply {
            scale.selected?.let {
                questionAnswerId = it.id
                answer = it.possibleAnswer
                content = it.possibleAnswer
                comment = scale.comment.takeIf { text -> text.isNotBlank() && it.addingCommentAvailable }
            }
        })

    override val currentUiState: Bundle
        get() = Bundle().apply {
            scale.selected?.let { putLong(SELECTED, it.id) }
            putString(COMMENT, scale.comment)
        }

    override fun validateContent(): InputValidationResult {
        val settings = state.content.point.settings
        val selected = scale.selected
        val answered = selected != null || state.withSkipButton || settings?.isMandatory == false
        val commentMissing = selected?.addingCommentAvailable == true && settings?.isCommentMandatory == true && scale.comment.isBlank()
        return InputValidationResult(answered && !commentMissing)
    }

    private companion object {
        const val SELECTED = "SELECTED"
        const val COMMENT = "COMMENT"
    }
}
