package common

import net.wellavik.launcher.R

/** Strings of the conversation screen's preset answers (res/values/strings_inbox.xml). */
object ResourceDefaults {
    const val buttonContentDescription = R.string.buttonContentDescription
    const val notReadyYetMessage = R.string.notReadyYetMessage
    const val notInterestedMessage = R.string.notInterestedMessage
}
