package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through FontRes; each points at the app's own R.
 */
object FontRes {
    const val inputText = R.font.input_text
}
