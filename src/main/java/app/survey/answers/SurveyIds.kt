package app.survey.answers

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through SurveyIds; each points at the app's own R.
 */
object SurveyIds {
    const val COMMENT_FIELD = R.id.COMMENT_FIELD
    const val ID_QUESTION_HEADER = R.id.ID_QUESTION_HEADER
    const val ID_TEXT_INPUT = R.id.ID_TEXT_INPUT
    const val ID_TEXT_VIEW = R.id.ID_TEXT_VIEW
    const val RADIO_BUTTON = R.id.RADIO_BUTTON
    const val TEXT_VIEW = R.id.TEXT_VIEW
    const val answer_checkbox = R.id.answer_checkbox
    const val answer_comment = R.id.answer_comment
    const val answer_title = R.id.answer_title
    const val compactNpsAnswer = R.id.compactNpsAnswer
    const val micro_numerical_comment = R.id.micro_numerical_comment
    const val micro_numerical_header = R.id.micro_numerical_header
    const val micro_numerical_left_text = R.id.micro_numerical_left_text
    const val micro_numerical_list = R.id.micro_numerical_list
    const val micro_numerical_right_text = R.id.micro_numerical_right_text
    const val rating_item_label = R.id.rating_item_label
    const val rating_item_label_numeric = R.id.rating_item_label_numeric
    const val squareNpsAnswer = R.id.squareNpsAnswer
    const val textNpsAnswer = R.id.textNpsAnswer
}
