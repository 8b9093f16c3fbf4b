package com.talsano.surveys.presentation.nps.micro

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.StringResources
import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import com.talsano.surveys.presentation.widget.MicroTalsanoCommentField
import net.wellavik.launcher.R
import presentation.DisplayEngine
import presentation.SurveyPointBase
import survey.nps.CompactNpsAdapter

/** The 0 to 10 scores of an NPS question in one row. */
class MicroSurveyPointNpsContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private lateinit var adapter: CompactNpsAdapter
    var onSelected: (TalsanoNpsAnswerOption) -> Unit = {}

    init {
        id = R.id.survey_answer_list
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    val selected: TalsanoNpsAnswerOption? get() = adapter.selectedAnswer

    fun bind(colorScheme: MicroColorScheme, settings: SurveyNpsPointSettings, selected: TalsanoNpsAnswerOption?) {
        adapter = CompactNpsAdapter(colorScheme, settings).also {
            it.selectedAnswer = selected
            it.onItemClickListener = AnswerSelectedReference(this)
        }
        setAdapter(adapter)
    }

    fun onAnswerSelected(option: TalsanoNpsAnswerOption) = onSelected(option)
}

class MicroNpsView(context: Context) : MicroPointView(context) {
    private val scores = MicroSurveyPointNpsContentView(context)
    private val commentField = MicroTalsanoCommentField(context)
    private var comment = ""
    private lateinit var settings: SurveyNpsPointSettings

    init {
        content.addView(android.widget.LinearLayout(context).apply {
            orientation = VERTICAL
            addView(scores)
            addView(commentField)
        })
    }

    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        settings = (presenter.surveyPoint as SurveyNpsSurveyPoint).settings
        comment = uiState?.getString(COMMENT).orEmpty()
        scores.bind(displayEngine.colorScheme, settings, uiState?.getString(SELECTED)?.let(TalsanoNpsAnswerOption::valueOf))
        scores.onSelected = {
            refreshComment()
            onContentChanged()
            presenter.onAnswerSelected(answer.first(), true)
        }
        commentField.applyColorScheme(displayEngine.colorScheme)
        commentField.label = settings.commentLabel.orEmpty()
        commentField.inputHint = context.getString(StringResources.default_comment_hint)
        commentField.bind(comment) {
            comment = it
            onContentChanged()
        }
        refreshComment()
        bindFrame(presenter, displayEngine)
    }

    private fun refreshComment() {
        commentField.visibility = if (settings.addComment && scores.selected != null) VISIBLE else GONE
    }

    override val answer: List<SurveyAnswer>
        get() = listOf(SurveyAnswer().apply {
            scores.selected?.let {
                answerId = it.value.toLong()
                answer = it.value.toString()
                content = it.value.toString()
                comment = this@MicroNpsView.comment.takeIf { text -> text.isNotBlank() && settings.addComment }
            }
        })

    override val currentUiState: Bundle
        get() = Bundle().apply {
            putString(SELECTED, scores.selected?.name)
            putString(COMMENT, comment)
        }

    override fun validateContent(): InputValidationResult {
        val answered = scores.selected != null || !settings.mandatory
        val commentMissing = settings.addComment && settings.isCommentMandatory == true && scores.selected != null && comment.isBlank()
        return InputValidationResult(answered && !commentMissing)
    }

    private companion object {
        const val SELECTED = "SELECTED"
        const val COMMENT = "COMMENT"
    }
}

class MicroNpsFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroNpsView(context)
}
