package com.talsano.surveys.presentation.text.micro

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.microsurvey.MicroSurveyPointTextAdapterItem
import app.survey.dependencies.SurveyViewDependencies
import app.survey.header.Header
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroSurveyPointView
import java.util.UUID
import net.wellavik.launcher.R
import presentation.NavigationConfig
import presentation.PointConfig

/** The text fields of a text question: the question's own, then one per follow-up question asked. */
class MicroSurveyPointTextContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private lateinit var adapter: MicroTextAnswerAdapter
    private var items = emptyList<MicroSurveyPointTextAdapterItem>()
    var onTextChanged: () -> Unit = {}

    init {
        id = R.id.survey_answer_list
        layoutManager = LinearLayoutManager(context)
    }

    class ViewState(val point: SurveyQuestionSurveyPoint, val header: Header, val inputTextPlaceholder: String, val characterLimit: Int)

    fun setup(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {
        adapter = MicroTextAnswerAdapter(viewDependencies, colorScheme).also { it.onItemClickListener = { onTextChanged() } }
        setAdapter(adapter)
    }

    /** [questions] are the follow-up questions asked so far, [texts] the text of every field. */
    fun bind(state: ViewState, questions: List<String>, texts: List<String>) {
        items = (listOf("") + questions).mapIndexed { index, question -> item(Header(question, null), texts.getOrElse(index) { "" }, state) }
        adapter.submitItems(items)
    }

    /** Adds a field for the follow-up question [question]. */
    fun addFollowUp(question: String, state: ViewState) {
        items = items + item(Header(question, null), "", state)
        adapter.submitItems(items)
    }

    val texts: List<String> get() = items.map { it.answer.text }

    val questions: List<String> get() = items.drop(1).map { it.header.title }

    private fun item(header: Header, text: String, state: ViewState) = MicroSurveyPointTextAdapterItem(
        UUID.randomUUID().toString(), header, MicroSurveyPointTextAdapterItem.Answer(text, state.inputTextPlaceholder), state.characterLimit,
    )

}

/** A text question's screen. */
class MicroSurveyPointTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MicroSurveyPointView(context, attrs) {
    private val textContent = MicroSurveyPointTextContentView(context).also { content.addView(it) }
    private lateinit var state: ViewState
    private var followUpAsked = false

    class ViewState(
        val content: MicroSurveyPointTextContentView.ViewState,
        val pointConfig: PointConfig,
        val navigationConfig: NavigationConfig,
        val withBackButton: Boolean,
        val withPoweredBy: Boolean,
    )

    override fun onSetup(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {
        textContent.setup(viewDependencies, colorScheme)
        textContent.onTextChanged = ::onContentChanged
    }

    fun bind(viewState: ViewState, uiState: Bundle?) {
        state = viewState
        val questions = uiState?.getStringArrayList(QUESTIONS).orEmpty()
        followUpAsked = questions.isNotEmpty()
        textContent.bind(viewState.content, questions, uiState?.getStringArrayList(TEXTS).orEmpty())
        bindFrame(viewState.content.header, viewState.pointConfig, viewState.navigationConfig, viewState.withBackButton, viewState.withPoweredBy)
    }

    val answers: List<String> get() = textContent.texts.filter { it.isNotBlank() }

    override val answer: List<SurveyAnswer>
        get() = listOf(SurveyAnswer().apply { content = answers.joinToString("\n") })

    override val currentUiState: Bundle
        get() = Bundle().apply {
            putStringArrayList(TEXTS, ArrayList(textContent.texts))
            putStringArrayList(QUESTIONS, ArrayList(textContent.questions))
        }

    override fun validateContent(): InputValidationResult {
        val mandatory = (state.content.point.settings as? SurveyPointTextSettings)?.isMandatory ?: true
        return InputValidationResult(!mandatory || answers.isNotEmpty())
    }

    /** A written answer is sent to the follow-up service once. */
    fun shouldRequestFollowUp(): Boolean = answers.isNotEmpty() && !followUpAsked

    /** The follow-up question the service asked: it is shown, and gets a field of its own. */
    override fun showError(message: String) {
        super.showError(message)
        followUpAsked = true
        textContent.addFollowUp(message, state.content)
    }

    private companion object {
        const val TEXTS = "TEXTS"
        const val QUESTIONS = "QUESTIONS"
    }
}
