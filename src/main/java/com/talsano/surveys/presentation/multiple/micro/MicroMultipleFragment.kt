package com.talsano.surveys.presentation.multiple.micro

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey.answers.StringResources
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import net.wellavik.launcher.R
import presentation.DisplayEngine
import presentation.SurveyPointBase
import survey.ui.SurveyPointShuffler
import talsano.multiple.MultipleAnswerAdapter
import talsano.multiple.MultipleAnswerItem

/** A multiple-choice question: any number of answers, each with a comment where it takes one. */
class MicroMultipleView(context: Context) : MicroPointView(context) {
    private val list = RecyclerView(context).apply {
        id = R.id.survey_answer_list
        layoutManager = LinearLayoutManager(context)
    }
    private var items = ArrayList<MultipleAnswerItem>()
    private lateinit var point: SurveyQuestionSurveyPoint

    init {
        content.addView(list)
    }

    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        point = presenter.surveyPoint as SurveyQuestionSurveyPoint
        items = uiState?.getParcelableArrayList(ITEMS) ?: ArrayList(SurveyPointShuffler.shuffleAnswers(point).map {
            MultipleAnswerItem(it.id, it.possibleAnswer, it.addingCommentAvailable, "", context.getString(StringResources.default_comment_hint), "", false)
        })
        list.adapter = MultipleAnswerAdapter(items, displayEngine.colorScheme).apply {
            onItemClick = { item ->
                item.setSelected(!item.isSelected())
                notifyItemChanged(items.indexOf(item))
                onContentChanged()
            }
            onOtherClick = ::onContentChanged
        }
        bindFrame(presenter, displayEngine)
    }

    /** One answer per picked item; nothing picked gives one empty answer. */
    override val answer: List<SurveyAnswer>
        get() = items.filter { it.isSelected() }.map {
            SurveyAnswer().apply {
                questionAnswerId = it.getId()
                answer = it.getTitle()
                comment = it.getComment().takeIf { text -> text.isNotBlank() && it.isCommentAvailable() }
            }
        }.ifEmpty { listOf(SurveyAnswer()) }

    override val currentUiState: Bundle get() = Bundle().apply { putParcelableArrayList(ITEMS, items) }

    override fun validateContent(): InputValidationResult {
        val settings = point.settings as? SurveyPointMultipleSettings
        val selected = items.filter { it.isSelected() }
        val commentMissing = selected.any { it.isCommentAvailable() && it.getComment().isBlank() && settings?.isCommentMandatory != false }
        return InputValidationResult((selected.isNotEmpty() || settings?.isMandatory == false) && !commentMissing)
    }

    private companion object {
        const val ITEMS = "ITEMS"
    }
}

class MicroMultipleFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroMultipleView(context)
}
