package app.attrs

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through AttrIds; each points at the app's own R.
 */
object AttrIds {
    @JvmField val attrIdsSet199: IntArray = R.styleable.SignUpStepsMainOptionView
    const val modeOne = R.styleable.SignUpStepsMainOptionView_modeOne
    const val modeTwo = R.styleable.SignUpStepsMainOptionView_modeTwo
    const val modeZero = R.styleable.SignUpStepsMainOptionView_modeZero
}
