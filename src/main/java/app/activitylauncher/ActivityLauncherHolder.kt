/*
 * Holds an activity result launcher that is set later and forwards launch and unregister to it,
 * throwing IllegalStateException while none is set.
 */
package app.activitylauncher

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

/**
 * A holder for a [ActivityResultLauncher].
 */
class ActivityLauncherHolder<I> {

    private var launcher: ActivityResultLauncher<I>? = null

    /**
     * The elvis only fires when no launcher is set, because launch returns Unit.
     */
    fun launch(input: I, options: ActivityOptionsCompat?) =
        launcher?.launch(input, options) ?: throw IllegalStateException("Launcher has not been initialized")

    fun setLauncher(launcher: ActivityResultLauncher<I>?) {
        this.launcher = launcher
    }

    fun unregister() =
        launcher?.unregister() ?: throw IllegalStateException("Launcher has not been initialized")
}
