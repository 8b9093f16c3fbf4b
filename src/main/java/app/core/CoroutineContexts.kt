package app.core

import e50.g1_2
import kotlin.coroutines.CoroutineContext

class CoroutineContexts {

    /**
     * Instance methods rather than statics, so an instance can be substituted wherever it is
     * injected.
     */
    fun getDefaultContext(): CoroutineContext {
        return g1_2.c()
    }

    fun getIoContext(): CoroutineContext {
        return g1_2.b()
    }
}
