package uiresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StaticViewStyleables; each points at the app's own R.
 */
object StaticViewStyleables {
    const val avatarColor = R.styleable.AvatarView_avatarColor
    const val avatarIcon = R.styleable.AvatarView_avatarIcon
    const val avatarImage = R.styleable.AvatarView_avatarImage
    const val avatarLetter = R.styleable.AvatarView_avatarLetter
    @JvmField val styleables: IntArray = R.styleable.AvatarView
}
