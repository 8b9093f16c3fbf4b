package payments.config

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IconRes; each points at the app's own R.
 */
object IconRes {
    const val MANDATE = R.drawable.mandate
}
