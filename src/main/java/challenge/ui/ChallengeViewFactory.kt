/*
 * Builds the views of a challenge screen from the response data and UI customization. Each create
 * method makes a new view on the held context, applies labels, options, text or customization to
 * it, and returns it without keeping a reference.
 */
package challenge.ui

import android.content.Context
import com.stripe.android.stripe3ds2.views.e_2
import customization.UiCustomization
import messages.AnswerType
import messages.ChallengeResponseData

/**
 * A factory used for creating views.
 */
internal class ChallengeViewFactory(private val context: Context) {
    fun createSelectView(challengeResponseData: ChallengeResponseData, uiCustomization: UiCustomization): SelectView {
        // Single-select mode is on only for AnswerType.SingleSelect; every other answer type gets
        // a multi-select view.
        val view = SelectView(context, isSingleSelectMode = challengeResponseData.answerType == AnswerType.SingleSelect)
        view.setLabel(challengeResponseData.inputLabel, uiCustomization.getLabelCustomization())
        view.setOptions(challengeResponseData.selectOptions, uiCustomization.getButtonCustomization(UiCustomization.ButtonType.SELECT))

        return view
    }

    fun createTextEntryView(challengeResponseData: ChallengeResponseData, uiCustomization: UiCustomization): TextEntryView {
        return TextEntryView(context).apply {
            setTextEntryLabel(challengeResponseData.inputLabel)
            setTextBoxCustomization(uiCustomization.getTextBoxCustomization())
        }
    }

    fun createInfoView(challengeResponseData: ChallengeResponseData): e_2 {
        return e_2(context).apply {
            c(challengeResponseData.infoText)
        }
    }
}
