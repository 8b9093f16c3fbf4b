package app.bradalio

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope

/**
 * Gives a lifecycle-bound coroutine scope and a Context, plus a refresh request.
 */
internal interface StateHost {
    val lifecycle: LifecycleCoroutineScope
    val context: Context
    fun requestRefresh()
}
