package resources

import net.wellavik.launcher.R

/** The image shown while a remote image loads. */
object PlaceholderResource {
    const val placeholder = R.drawable.placeholder
    const val defaultAvatar = R.drawable.avatar_placeholder
}
