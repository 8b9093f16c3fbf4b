/*
 * Runs each submitted runnable at once on the calling thread, without queuing.
 */
package app.integrity

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
    override fun execute(r: Runnable) {
        r.run()
    }
}
