package app.styleable

import net.wellavik.launcher.R

/** Text styles of the inbox's lists. */
object Style {
    const val linkNoticeText = R.style.linkNoticeText
}
