package app.activitylauncher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.State
import androidx.core.app.ActivityOptionsCompat

/**
 * The launcher that rememberLauncherForActivityResult hands back: it launches through the
 * holder's registered launcher and names the newest contract.
 */
class ManagedLauncher<I, O>(
    private val holder: ActivityLauncherHolder<I>,
    private val currentContract: State<ActivityResultContract<I, O>>,
) : ActivityResultLauncher<I>() {

    override val contract: ActivityResultContract<I, *>
        get() = currentContract.value

    override fun launch(input: I, options: ActivityOptionsCompat?) {
        holder.launch(input, options)
    }

    override fun unregister() {
        holder.unregister()
    }
}
