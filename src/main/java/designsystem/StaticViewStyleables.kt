package designsystem

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StaticViewStyleables; each points at the app's own R.
 */
object StaticViewStyleables {
    @JvmField val SimpleImageTextView: IntArray = R.styleable.SimpleImageTextView
    const val SimpleImageTextView_actionDrawable = R.styleable.SimpleImageTextView_actionDrawable
    const val SimpleImageTextView_drawable = R.styleable.SimpleImageTextView_drawable
    const val SimpleImageTextView_drawableHeight = R.styleable.SimpleImageTextView_drawableHeight
    const val SimpleImageTextView_drawableMargin = R.styleable.SimpleImageTextView_drawableMargin
    const val SimpleImageTextView_drawableWidth = R.styleable.SimpleImageTextView_drawableWidth
    const val SimpleImageTextView_letterSpacing = R.styleable.SimpleImageTextView_letterSpacing
    const val SimpleImageTextView_text = R.styleable.SimpleImageTextView_text
    const val SimpleImageTextView_textAllCaps = R.styleable.SimpleImageTextView_textAllCaps
    const val SimpleImageTextView_textBackgroundColor = R.styleable.SimpleImageTextView_textBackgroundColor
    const val SimpleImageTextView_textColor = R.styleable.SimpleImageTextView_textColor
    const val SimpleImageTextView_textSize = R.styleable.SimpleImageTextView_textSize
    const val SimpleImageTextView_tintColor = R.styleable.SimpleImageTextView_tintColor
}
