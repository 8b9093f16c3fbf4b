/*
 * Decides whether a survey question's current answers let the user proceed, with one validate
 * function per question type. Each builds a QuestionValidationState from a combined validity flag
 * and a second flag. That second flag is computed only for single, NPS, smiley-scale, rating and
 * matrix questions and is fixed to false elsewhere. Optional questions pass the answer check by
 * OR-ing with the negated mandatory flag, and every validator also requires isDisclaimerSatisfied.
 * The item helpers decide per-answer completeness for options that carry a comment.
 */
package app.insets

import app.survey.micro.MicroSurveyAnswerItem
import com.talsano.surveys.entities.models.QuestionValidationState
import com.talsano.surveys.entities.survey.questions.DisclaimerSettings
import com.talsano.surveys.entities.survey.questions.cta.CtaSettings
import com.talsano.surveys.entities.survey.questions.form.SurveyFormPointSettings
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings
import com.talsano.surveys.entities.survey.questions.question.date.SurveyPointDateSettings
import com.talsano.surveys.entities.survey.questions.question.matrix.SurveyPointMatrixSettings
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.entities.survey.questions.question.rating.SurveyPointRatingSettings
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings
import app.survey.matrix.MatrixAnswerItem
import talsano.multiple.MultipleAnswerItem

object QuestionValidator {

    /**
     * Valid when an answer is selected or the question is optional, no selected item misses a
     * required comment, and the disclaimer is satisfied.
     */
    fun validateSingle(pointSettings: SurveyPointSingleSettings, answerItems: List<MicroSurveyAnswerItem>, wasAnswerWithCommentSelectedFirst: Boolean, isDisclaimerAccepted: Boolean): QuestionValidationState {
        val isAnyAnswerSelected = answerItems.any { it.isSelected } || !pointSettings.isMandatory
        val isAnswerValid = answerItems.all { isSingleItemIncomplete(it, pointSettings).not() }
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        val hasCheckboxDisclaimer = pointSettings.disclaimerSettings?.checkboxVisible ?: false

        // The second flag is true only for a mandatory question whose comment answer was not
        // picked first and which shows no disclaimer checkbox.
        return QuestionValidationState(
            isAnyAnswerSelected && isAnswerValid && isDisclaimerSatisfied,
            pointSettings.isMandatory && !wasAnswerWithCommentSelectedFirst && !hasCheckboxDisclaimer
        )
    }

    /**
     * Optional text questions always pass the answer check, so only the disclaimer can then block
     * them.
     */
    fun validateText(pointSettings: SurveyPointTextSettings, isAnswerProvided: Boolean, isDisclaimerAccepted: Boolean): QuestionValidationState {
        val isAnyAnswerProvided = isAnswerProvided || !pointSettings.isMandatory
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        return QuestionValidationState(
            isAnyAnswerProvided && isDisclaimerSatisfied,
            false
        )
    }

    fun validateDate(pointSettings: SurveyPointDateSettings, isCommentProvided: Boolean, isDisclaimerAccepted: Boolean): QuestionValidationState {
        // A missing comment blocks only when comments are enabled and isCommentMandatory is
        // exactly true; null counts as optional.
        val isCommentValid = isCommentProvided || !(pointSettings.addComment && pointSettings.isCommentMandatory == true)
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        return QuestionValidationState(
            isCommentValid && isDisclaimerSatisfied,
            false
        )
    }

    /**
     * Uses the same answer and comment rules as validateSingle, but the second flag is always
     * false.
     */
    fun validateMultiple(pointSettings: SurveyPointMultipleSettings, answerItems: List<MultipleAnswerItem>, isDisclaimerAccepted: Boolean): QuestionValidationState {
        val isAnyAnswerSelected = answerItems.any { it.isSelected } || !pointSettings.isMandatory
        val isAnswerValid = answerItems.all { isMultipleItemIncomplete(it, pointSettings).not() }
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        return QuestionValidationState(
            isAnyAnswerSelected && isAnswerValid && isDisclaimerSatisfied,
            false
        )
    }

    /**
     * No answer input is taken, so only the disclaimer decides.
     */
    fun validateCta(pointSettings: CtaSettings, isDisclaimerAccepted: Boolean): QuestionValidationState {
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)
        return QuestionValidationState(
            isDisclaimerSatisfied,
            false
        )
    }

    /**
     * The caller supplies whether required form fields are filled; this only adds the disclaimer
     * check.
     */
    fun validateForm(
        pointSettings: SurveyFormPointSettings,
        areRequiredFieldFilled: Boolean,
        isDisclaimerAccepted: Boolean
    ): QuestionValidationState {
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)
        return QuestionValidationState(
            areRequiredFieldFilled && isDisclaimerSatisfied,
            false
        )
    }

    fun validateNps(
        pointSettings: SurveyNpsPointSettings,
        isAnswerProvided: Boolean,
        isCommentProvided: Boolean,
        isDisclaimerAccepted: Boolean
    ): QuestionValidationState {
        val isAnyAnswerProvided = isAnswerProvided || !pointSettings.mandatory
        // A comment counts only once an answer exists and comments are enabled. Example:
        // mandatory, addComment true, isCommentMandatory null, score given, no comment. Then
        // isCommentAvailable is false, so the state is valid, and the second flag is false because
        // isCommentSelected is true.
        val isCommentSelected = pointSettings.addComment && isAnswerProvided
        val isCommentAvailable = isCommentSelected && pointSettings.isCommentMandatory == true
        val isCommentValid = isCommentProvided || !isCommentAvailable
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        val hasCheckboxDisclaimer = pointSettings.disclaimerSettings?.checkboxVisible ?: false

        return QuestionValidationState(
            isAnyAnswerProvided && isCommentValid && isDisclaimerSatisfied,
            pointSettings.mandatory && !isCommentSelected && !hasCheckboxDisclaimer
        )
    }

    fun validateSmileyScale(
        pointSettings: SurveyPointSmileyScaleSettings,
        isAddingCommentAvailable: Boolean,
        isAnswerProvided: Boolean,
        isCommentProvided: Boolean,
        isDisclaimerAccepted: Boolean
    ): QuestionValidationState {
        val isAnyAnswerProvided = isAnswerProvided || !pointSettings.isMandatory
        // Comment availability comes from the caller. A comment is required only if that
        // availability, exactly-true isCommentMandatory and an answer all hold.
        val isCommentAvailable = isAddingCommentAvailable && pointSettings.isCommentMandatory == true && isAnswerProvided
        val isCommentValid = isCommentProvided || !isCommentAvailable
        // This drives the second flag: once a comment can be added after answering, the flag drops
        // to false.
        val isCommentSelected = isAddingCommentAvailable && isAnswerProvided
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        val hasCheckboxDisclaimer = pointSettings.disclaimerSettings?.checkboxVisible ?: false

        return QuestionValidationState(
            isAnyAnswerProvided && isCommentValid && isDisclaimerSatisfied,
            pointSettings.isMandatory && !isCommentSelected && !hasCheckboxDisclaimer
        )
    }

    /**
     * Rating also takes comment availability from the caller and requires the comment only when
     * isCommentMandatory is exactly true.
     */
    fun validateRating(
        pointSettings: SurveyPointRatingSettings,
        isAnswerProvided: Boolean,
        isAddingCommentAvailable: Boolean,
        isCommentProvided: Boolean,
        isDisclaimerAccepted: Boolean
    ): QuestionValidationState {
        val isAnyAnswerProvided = isAnswerProvided || !pointSettings.isMandatory
        // Shared by the comment check and the second flag, so comments being available after an
        // answer clears that flag.
        val isCommentAvailable = isAddingCommentAvailable && isAnswerProvided
        val isCommentValid = isCommentProvided || !(isCommentAvailable && pointSettings.isCommentMandatory == true)
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        val hasCheckboxDisclaimer = pointSettings.disclaimerSettings?.checkboxVisible ?: false

        return QuestionValidationState(
            isAnyAnswerProvided && isCommentValid && isDisclaimerSatisfied,
            pointSettings.isMandatory && !isCommentAvailable && !hasCheckboxDisclaimer
        )
    }

    fun validateMatrix(
        pointSettings: SurveyPointMatrixSettings,
        answerItems: List<MatrixAnswerItem>,
        isDisclaimerAccepted: Boolean
    ): QuestionValidationState {
        // True when no item lacks a scale on a mandatory question; its negation becomes the second
        // flag.
        val answerNotSelected = answerItems.none { it.scaleId == null && pointSettings.mandatory }
        val isAnswerValid = answerItems.all { isMatrixItemIncomplete(it, pointSettings) }
        val isDisclaimerSatisfied = isDisclaimerSatisfied(pointSettings.disclaimerSettings, isDisclaimerAccepted)

        return QuestionValidationState(
            answerNotSelected && isAnswerValid && isDisclaimerSatisfied,
            !answerNotSelected
        )
    }

    /**
     * Null settings mean no disclaimer, which never blocks.
     */
    fun isDisclaimerSatisfied(disclaimerSettings: DisclaimerSettings?, isAccepted: Boolean): Boolean {
        if (disclaimerSettings == null) return true

        // Blocks only when the checkbox is visible, required and unaccepted; for example,
        // visible=true, required=true, accepted=false gives false.
        return isAccepted || !disclaimerSettings.checkboxVisible || !disclaimerSettings.checkboxRequired
    }

    fun isMatrixItemIncomplete(
        matrixItem: MatrixAnswerItem,
        pointSettings: SurveyPointMatrixSettings
    ): Boolean {
        // An item without a scale returns true at once.
        val scaleItem = matrixItem.scaleId ?: return true
        return !(matrixItem.isCommentAvailable && scaleItem.scaleId.isBlank() && pointSettings.isCommentMandatory)
    }

    /**
     * True only for a selected item that offers a comment left blank, when isCommentMandatory is
     * true or null. Unlike validateDate, null counts as mandatory here.
     */
    fun isMultipleItemIncomplete(answerItem: MultipleAnswerItem, pointSettings: SurveyPointMultipleSettings
    ): Boolean =
        answerItem.isSelected &&
                (answerItem.isCommentAvailable
                        && answerItem.comment.isBlank()
                        && pointSettings.isCommentMandatory != false)

    /**
     * Mirrors isMultipleItemIncomplete for single-choice items; validateSingle negates it per
     * item, so unselected items never fail.
     */
    fun isSingleItemIncomplete(answerItem: MicroSurveyAnswerItem, pointSettings: SurveyPointSingleSettings
    ): Boolean =
        answerItem.isSelected &&
                (answerItem.isCommentAvailable
                        && answerItem.comment.isBlank()
                        && pointSettings.isCommentMandatory != false)
}
