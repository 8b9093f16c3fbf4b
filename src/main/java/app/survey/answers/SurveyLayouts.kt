package app.survey.answers

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through SurveyLayouts; each points at the app's own R.
 */
object SurveyLayouts {
    const val MICRO_ANSWER_ITEM = R.layout.micro_answer_item
    const val compactNpsItem = R.layout.compact_nps_item
    const val microQuestionHeader = R.layout.micro_question_header
    const val microTextAnswerLayout = R.layout.micro_text_answer_layout
    const val microTextFragmentLayout = R.layout.micro_text_fragment_layout
    const val micro_numerical_content = R.layout.micro_numerical_content
    const val multiple_answer_item = R.layout.multiple_answer_item
    const val rating_item = R.layout.rating_item
    const val rating_item_label = R.layout.rating_item_label
    const val squareNpsItem = R.layout.square_nps_item
    const val textNpsItem = R.layout.text_nps_item
}
