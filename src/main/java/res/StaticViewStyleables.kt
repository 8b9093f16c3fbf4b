package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StaticViewStyleables; each points at the app's own R.
 */
object StaticViewStyleables {
    @JvmField val CheckCardView: IntArray = R.styleable.CheckCardView
    const val CheckCardView_cardChecked = R.styleable.CheckCardView_cardChecked
    const val CheckCardView_subtitle = R.styleable.CheckCardView_subtitle
    const val CheckCardView_title = R.styleable.CheckCardView_title
    @JvmField val FormInputView: IntArray = R.styleable.FormInputView
    const val FormInputView_autofillHints = R.styleable.FormInputView_autofillHints
    const val FormInputView_bottomLabel = R.styleable.FormInputView_bottomLabel
    const val FormInputView_enableBottomLabel = R.styleable.FormInputView_enableBottomLabel
    const val FormInputView_enableInput = R.styleable.FormInputView_enableInput
    const val FormInputView_enableLine = R.styleable.FormInputView_enableLine
    const val FormInputView_enableTopLabel = R.styleable.FormInputView_enableTopLabel
    const val FormInputView_error = R.styleable.FormInputView_error
    const val FormInputView_imeOptions = R.styleable.FormInputView_imeOptions
    const val FormInputView_inputType = R.styleable.FormInputView_inputType
    const val FormInputView_maxLength = R.styleable.FormInputView_maxLength
    const val FormInputView_nextFocusDown = R.styleable.FormInputView_nextFocusDown
    const val FormInputView_nextFocusForward = R.styleable.FormInputView_nextFocusForward
    const val FormInputView_passwordToggleEnabled = R.styleable.FormInputView_passwordToggleEnabled
    const val FormInputView_placeHolder = R.styleable.FormInputView_placeHolder
    const val FormInputView_rightIcon = R.styleable.FormInputView_rightIcon
    const val FormInputView_text = R.styleable.FormInputView_text
    const val FormInputView_topLabel = R.styleable.FormInputView_topLabel
}
