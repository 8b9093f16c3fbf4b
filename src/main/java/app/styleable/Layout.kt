package app.styleable

import net.wellavik.launcher.R

/** Layouts of the inbox's lists. */
object Layout {
    const val unknownItem = R.layout.unknown_item
}
