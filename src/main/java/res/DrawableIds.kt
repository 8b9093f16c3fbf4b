package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DrawableIds; each points at the app's own R.
 */
object DrawableIds {
    const val PERMISSION_ANIMATION = R.drawable.permission_animation
    const val back = R.drawable.back
}
