/*
 * Hands out the Main dispatcher as the default context and the IO dispatcher for IO work.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class CoroutineContexts {

    fun getDefaultContext(): CoroutineContext {
        return Dispatchers.Main
    }

    fun getIoContext(): CoroutineContext {
        return Dispatchers.IO
    }
}
