package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StaticViewStyleables; each points at the app's own R.
 */
object StaticViewStyleables {
    @JvmField val StaticCounterInputView: IntArray = R.styleable.StaticCounterInputView
    const val StaticCounterInputView_counter = R.styleable.StaticCounterInputView_counter
    const val StaticCounterInputView_counterModifiable = R.styleable.StaticCounterInputView_counterModifiable
    const val StaticCounterInputView_max = R.styleable.StaticCounterInputView_max
    const val StaticCounterInputView_min = R.styleable.StaticCounterInputView_min
    const val StaticCounterInputView_title = R.styleable.StaticCounterInputView_title
    const val StaticCounterInputView_titleVisible = R.styleable.StaticCounterInputView_titleVisible
    @JvmField val StaticInputView: IntArray = R.styleable.StaticInputView
    const val StaticInputView_error = R.styleable.StaticInputView_error
    const val StaticInputView_hint = R.styleable.StaticInputView_hint
    const val StaticInputView_inputType = R.styleable.StaticInputView_inputType
    const val StaticInputView_maxLines = R.styleable.StaticInputView_maxLines
    const val StaticInputView_text = R.styleable.StaticInputView_text
    const val StaticInputView_title = R.styleable.StaticInputView_title
    @JvmField val basicInfoView: IntArray = R.styleable.BasicInfoView
    const val basicInfoViewButtonTitle = R.styleable.BasicInfoView_basicInfoViewButtonTitle
    const val basicInfoViewDrawable = R.styleable.BasicInfoView_basicInfoViewDrawable
    const val basicInfoViewSubtitle = R.styleable.BasicInfoView_basicInfoViewSubtitle
    const val basicInfoViewTitle = R.styleable.BasicInfoView_basicInfoViewTitle
    @JvmField val checkView: IntArray = R.styleable.CheckView
    const val checkViewCheckedContentDescription = R.styleable.CheckView_checkViewCheckedContentDescription
    const val checkViewCheckedResource = R.styleable.CheckView_checkViewCheckedResource
    const val checkViewCheckedTint = R.styleable.CheckView_checkViewCheckedTint
    const val checkViewUncheckedContentDescription = R.styleable.CheckView_checkViewUncheckedContentDescription
    const val checkViewUncheckedResource = R.styleable.CheckView_checkViewUncheckedResource
    const val checkViewUncheckedTint = R.styleable.CheckView_checkViewUncheckedTint
}
