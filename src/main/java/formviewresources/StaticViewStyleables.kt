package formviewresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StaticViewStyleables; each points at the app's own R.
 */
object StaticViewStyleables {
    @JvmField val FieldHorizontalView: IntArray = R.styleable.FieldHorizontalView
    const val FieldHorizontalView_subtitle = R.styleable.FieldHorizontalView_subtitle
    const val FieldHorizontalView_title = R.styleable.FieldHorizontalView_title
    @JvmField val FormLabelView: IntArray = R.styleable.FormLabelView
    const val FormLabelView_lineVisible = R.styleable.FormLabelView_lineVisible
    const val FormLabelView_placeHolder = R.styleable.FormLabelView_placeHolder
    const val FormLabelView_text = R.styleable.FormLabelView_text
    @JvmField val FormSwitcherView: IntArray = R.styleable.FormSwitcherView
    const val FormSwitcherView_checked = R.styleable.FormSwitcherView_checked
    const val FormSwitcherView_hasSeparator = R.styleable.FormSwitcherView_hasSeparator
    const val FormSwitcherView_text = R.styleable.FormSwitcherView_text
    @JvmField val KeyValueHorizontalView: IntArray = R.styleable.KeyValueHorizontalView
    const val KeyValueHorizontalView_hasArrow = R.styleable.KeyValueHorizontalView_hasArrow
    const val KeyValueHorizontalView_key = R.styleable.KeyValueHorizontalView_key
    const val KeyValueHorizontalView_value = R.styleable.KeyValueHorizontalView_value
}
