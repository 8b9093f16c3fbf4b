/*
 * Shows one point-scale micro-survey question: a header, a list of answer buttons, optional end
 * labels and a comment field. applyColorScheme must run before bindData, because setupAdapter
 * builds the adapter with the colorScheme field. When the user taps an answer, the adapter
 * listener calls selectAnswer. That method shows the comment field, fires the validation callback
 * and emits a SurveyAnswer. getCurrentUiState writes the selected answer id and the comment text
 * into a Bundle. Passing that Bundle back to bindData restores both.
 */
package com.talsano.surveys.presentation.numerical.micro

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.rating.SurveyPointRatingSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroQuestionHeader
import com.talsano.surveys.presentation.widget.MicroTalsanoCommentField

import utils.isLandscape
import utils.shouldSkipAutoScroll

import app.survey.answers.DimenIds
import app.survey.answers.StringResources
import app.survey.answers.SurveyIds
import app.survey.answers.SurveyLayouts

import app.survey.points.BasePointAdapter
import app.survey.points.PointLabelAdapter
import app.survey.points.PointRatingAdapter

import survey.ui.ItemSpacingDecoration

import app.survey.dependencies.SurveyViewDependencies

import app.survey.header.Header

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * View for the numerical micro question type
 */
class MicroSurveyPointNumericalContentView @JvmOverloads constructor(
    context: Context,
    attrsSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrsSet, defStyleAttrs) {

    private val questionHeader: MicroQuestionHeader
    private val answerList: RecyclerView
    private val leftLabel: TextView
    private val rightLabel: TextView
    private val commentField: MicroTalsanoCommentField

    /**
     * Assigned in bindData. Any getter that reads surveyPoint throws if it runs before bindData.
     */
    private lateinit var bindingData: BindingData
    private lateinit var colorScheme: MicroColorScheme
    /**
     * Created in setupAdapter. selectedAnswer, getCurrentUiState and getAnswer therefore need
     * bindData to have run first.
     */
    private lateinit var adapter: BasePointAdapter<*>

    /**
     * Holds the latest comment, either restored from saved state or typed by the user. Only this
     * view can change it.
     */
    var commentFieldText: String = ""
        private set
    var onAnswerSelected: ((SurveyAnswer) -> Unit)? = null

    var onValidationStateUpdate: (() -> Unit)? = null

    private val surveyPoint get() = bindingData.surveyPoint
    /**
     * The question's settings must be a SurveyPointRatingSettings; any other type makes this cast
     * throw.
     */
    private val surveyPointSettings get() = surveyPoint.settings as SurveyPointRatingSettings
    val selectedAnswer get() = adapter.selectedAnswer

    init {
        View.inflate(context, SurveyLayouts.micro_numerical_content, this)
        questionHeader = findViewById(SurveyIds.micro_numerical_header)!!
        answerList = findViewById(SurveyIds.micro_numerical_list)!!
        leftLabel = findViewById(SurveyIds.micro_numerical_left_text)!!
        rightLabel = findViewById(SurveyIds.micro_numerical_right_text)!!
        commentField = findViewById(SurveyIds.micro_numerical_comment)!!
    }

    /**
     * Binding the comment field last lets it read the restored answer from the same saved Bundle
     * the adapter used.
     */
    fun bindData(bindingData: BindingData, savedViewUiState: Bundle?) {
        this.bindingData = bindingData

        bindHeader()
        setupList(savedViewUiState)
        bindTexts()
        bindCommentField(savedViewUiState)
    }

    fun applyColorScheme(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme

        questionHeader.setup(viewDependencies, colorScheme)
        leftLabel.setTextColor(colorScheme.answer)
        rightLabel.setTextColor(colorScheme.answer)
        commentField.applyColorScheme(colorScheme)
    }

    /**
     * On bind, the field is visible only when some answer allows comments and the saved Bundle
     * holds an id that matches a current answer. Otherwise it stays hidden until an answer is
     * picked.
     */
    fun bindCommentField(savedViewUiState: Bundle?) {
        commentFieldText = restoreComment(savedViewUiState)
        commentField.label = surveyPointSettings.commentLabel ?: ""

        var commentHint = bindingData.commentHint
        // An empty hint from the binding data falls back to the default hint string.
        if (commentHint.isEmpty()) {
            commentHint = resources.getString(StringResources.default_comment_hint)
        }
        commentField.inputHint = commentHint
        commentField.visibility =
            if (isCommentAvailable() && findSavedAnswer(savedViewUiState) != null) VISIBLE else GONE
        commentField.bind(commentFieldText, ::onCommentChanged)
    }

    private fun isCommentAvailable(): Boolean {
        return bindingData.hasCommentAvailable()
    }

    private fun setupList(savedViewUiState: Bundle?) {
        setupListView()
        setupAdapter(savedViewUiState)
    }

    private fun setupAdapter(savedViewUiState: Bundle?) {
        // A "horizontal" layout uses the label adapter. Otherwise the rating adapter is used, with
        // fixed spacing between buttons and no overscroll glow.
        adapter = if (isHorizontalLayout()) {
            PointLabelAdapter(surveyPoint.answers, colorScheme, surveyPointSettings)
        } else {
            PointRatingAdapter(surveyPoint.answers, colorScheme, surveyPointSettings).apply {
                val buttonSpacing = resources.getDimensionPixelSize(DimenIds.answer_button_spacing)
                answerList.addItemDecoration(ItemSpacingDecoration(buttonSpacing))
                answerList.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        adapter.listener = BasePointAdapter.OnAnswerListener { answer ->
            selectAnswer(answer)
        }

        // The selection is restored before the adapter is attached, so the first render already
        // shows it. A saved id that no longer matches any answer restores nothing.
        findSavedAnswer(savedViewUiState)?.also {
            adapter.selectAnswer(it) // Restore saved state
        }

        answerList.adapter = adapter
    }

    private fun setupListView() {
        updateListLayoutParams()
        setupLayoutManager()
        answerList.itemAnimator = null // Disabling animations
    }

    private fun setupLayoutManager() {
        val isHorizontal = isHorizontalLayout()
        // The layout manager is the opposite of the name. A "horizontal" layout becomes a reversed
        // vertical list, and the other case becomes a non-reversed horizontal row.
        answerList.layoutManager = LinearLayoutManager(
            context, if (isHorizontal) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, isHorizontal
        )
    }

    private fun updateListLayoutParams() {
        val layoutParams = answerList.layoutParams as ConstraintLayout.LayoutParams
        val isHorizontal = isHorizontalLayout()

        // In the "horizontal" case, a width of 0 fills the ConstraintLayout constraints. Otherwise
        // the list wraps its content but stays within its constraints.
        layoutParams.constrainedWidth = !isHorizontal
        layoutParams.width = if (isHorizontal) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        answerList.layoutParams = layoutParams
    }

    /**
     * For example, 11 answers in portrait gives true (a reversed vertical label list). 11 answers
     * in landscape, or 5 answers in any orientation, gives false (a horizontal button row).
     */
    private fun isHorizontalLayout() =
        surveyPoint.answers.size > 5 && !resources.isLandscape()

    private fun bindHeader() {
        questionHeader.bind(bindingData.questionHeaderBindingData)
    }

    private fun bindTexts() {
        val leftText = surveyPointSettings.leftText ?: ""
        leftLabel.text = leftText
        // The end labels show only in the button-row case, and only when their text is not blank.
        leftLabel.visibility = if (!isHorizontalLayout() && leftText.isNotBlank()) VISIBLE else GONE

        val rightText = surveyPointSettings.rightText ?: ""
        rightLabel.text = rightText
        rightLabel.visibility = if (!isHorizontalLayout() && rightText.isNotBlank()) VISIBLE else GONE
    }

    /**
     * Each edit updates the stored text and asks the host to re-check validation.
     */
    private fun onCommentChanged(text: String) {
        commentFieldText = text
        notifyValidationStateUpdate()
    }

    /**
     * The comment field is revealed first, then validation is signalled. The answer is emitted
     * last, so it carries the comment text as it stands at that moment.
     */
    private fun selectAnswer(answer: QuestionPointAnswer) {
        if (isCommentAvailable()) {
            showCommentField()
        }

        notifyValidationStateUpdate()

        onAnswerSelected?.invoke(buildSurveyAnswer(answer))
    }

    /**
     * Returns null and shows nothing when the view has no lifecycle owner. The work runs in the
     * owner's lifecycleScope, so it is cancelled with that lifecycle.
     */
    private fun showCommentField(): Job? {
        return findViewTreeLifecycleOwner()
            ?.let { it.lifecycleScope }
            ?.launch {
                commentField.visibility = VISIBLE
                commentField.onShown()

                scrollToCommentField()
            }
    }

    /**
     * Only the answer id is stored. findSavedAnswer later matches it against the bound answers.
     */
    fun getCurrentUiState() =
        Bundle().apply {
            val selectedItem = adapter.selectedAnswer
            selectedItem?.also {
                putLong(SELECTED_ANSWER_ID, it.id)
            }

            putString(COMMENT_FIELD_TEXT, commentFieldText)
        }

    fun getAnswer(): List<SurveyAnswer> {
        // Gives an empty list when nothing is selected and a single answer otherwise.
        return adapter.selectedAnswer?.run {
            listOf(buildSurveyAnswer(this))
        } ?: emptyList()
    }

    private fun buildSurveyAnswer(questionPointAnswer: QuestionPointAnswer) = SurveyAnswer().apply {
        questionAnswerId = questionPointAnswer.id
        answer = questionPointAnswer.possibleAnswer
        // The comment is attached only when it is not blank and commenting is available. For
        // example, "  " becomes null.
        comment = commentFieldText.takeIf { it.isNotBlank() && isCommentAvailable() }
    }

    private fun restoreComment(savedViewUiState: Bundle?): String {
        return savedViewUiState?.getString(COMMENT_FIELD_TEXT) ?: ""
    }

    /**
     * Returns null when there is no Bundle, when the id key is absent, or when no bound answer has
     * the saved id.
     */
    private fun findSavedAnswer(savedViewUiState: Bundle?): QuestionPointAnswer? {
        if (savedViewUiState != null && savedViewUiState.containsKey(SELECTED_ANSWER_ID)) {
            val answerId = savedViewUiState.getLong(SELECTED_ANSWER_ID)
            val savedSurveyPointAnswer = surveyPoint.answers
                .firstOrNull { answerId == it.id }

            return savedSurveyPointAnswer
        }

        return null
    }

    private suspend fun scrollToCommentField() {
        if (context.shouldSkipAutoScroll()) {
            return
        }

        // Waits 250 ms, then scrolls at once if the field is laid out with no layout pending.
        // Otherwise it scrolls after the next layout pass.
        delay(250)
        if (commentField.isLaidOut && !commentField.isLayoutRequested) {
            commentField.scrollIntoView()
        } else {
            commentField.doOnLayout { commentField.scrollIntoView() }
        }
    }

    private fun notifyValidationStateUpdate() {
        onValidationStateUpdate?.invoke()
    }

    companion object {
        private const val SELECTED_ANSWER_ID = "SELECTED_ANSWER_ID"
        private const val COMMENT_FIELD_TEXT = "COMMENT_FIELD_TEXT"
    }

    data class BindingData(
        val surveyPoint: SurveyQuestionSurveyPoint,
        val questionHeaderBindingData: Header,
        val commentHint: String,
        val screenWidth: Int
    ) {
        /**
         * True when any answer allows a comment. This one flag controls the comment field for the
         * whole question.
         */
        fun hasCommentAvailable() = surveyPoint.answers.any { it.addingCommentAvailable }
    }
}
