package roles

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through UserRoleIds; each points at the app's own R.
 */
object UserRoleIds {
    const val bride = R.string.bride
    const val groom = R.string.groom
    const val guest = R.string.guest
    const val planningBride = R.string.planningBride
    const val planningGuest = R.string.planningGuest
    const val press = R.string.press
    const val professional = R.string.professional
    const val relative = R.string.relative
}
