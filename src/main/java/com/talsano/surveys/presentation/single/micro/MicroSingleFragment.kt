package com.talsano.surveys.presentation.single.micro

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.StringResources
import app.survey.micro.MicroAnswerAdapter
import app.survey.micro.MicroSurveyAnswerItem
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import net.wellavik.launcher.R
import presentation.DisplayEngine
import presentation.SurveyPointBase
import survey.ui.SurveyPointShuffler

/** A single-choice question: one answer, with a comment where the answer takes one. */
class MicroSingleView(context: Context) : MicroPointView(context) {
    private val list = RecyclerView(context).apply {
        id = R.id.survey_answer_list
        layoutManager = LinearLayoutManager(context)
    }
    private var items = ArrayList<MicroSurveyAnswerItem>()
    private lateinit var point: SurveyQuestionSurveyPoint

    init {
        content.addView(list)
    }

    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        point = presenter.surveyPoint as SurveyQuestionSurveyPoint
        val settings = point.settings as? SurveyPointSingleSettings
        items = uiState?.getParcelableArrayList(ITEMS) ?: ArrayList(SurveyPointShuffler.shuffleAnswers(point).map {
            MicroSurveyAnswerItem(
                it.id, it.possibleAnswer, it.addingCommentAvailable, settings?.isCommentMandatory == true, "",
                context.getString(StringResources.default_comment_hint), "", false,
            )
        })
        list.adapter = MicroAnswerAdapter(items, displayEngine.colorScheme).apply {
            onItemClickListener = { item ->
                items.forEach { it.isSelected = it === item }
                notifyDataSetChanged()
                onContentChanged()
            }
            onSecondaryClickListener = ::onContentChanged
        }
        bindFrame(presenter, displayEngine)
    }

    override val answer: List<SurveyAnswer>
        get() = listOf(SurveyAnswer().apply {
            items.firstOrNull { it.isSelected }?.let {
                questionAnswerId = it.id
                answer = it.title
                comment = it.comment.takeIf { text -> text.isNotBlank() && it.isCommentAvailable }
            }
        })

    override val currentUiState: Bundle get() = Bundle().apply { putParcelableArrayList(ITEMS, items) }

    override fun validateContent(): InputValidationResult {
        val settings = point.settings as? SurveyPointSingleSettings
        val selected = items.firstOrNull { it.isSelected }
        val commentMissing = selected != null && selected.isCommentAvailable && selected.comment.isBlank() && settings?.isCommentMandatory == true
        return InputValidationResult((selected != null || settings?.isMandatory == false) && !commentMissing)
    }

    private companion object {
        const val ITEMS = "ITEMS"
    }
}

class MicroSingleFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroSingleView(context)
}
