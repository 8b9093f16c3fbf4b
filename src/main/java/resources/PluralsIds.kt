package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through PluralsIds; each points at the app's own R.
 */
object PluralsIds {
    const val a = R.plurals.a
}
