/*
 * Gives collaborators a lifecycle coroutine scope, a Context and a way to request a refresh.
 */
package app.launcher

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope

interface StateHost {
    fun getCoroutineScope(): LifecycleCoroutineScope
    fun getContext(): Context
    fun requestRefresh()
}
