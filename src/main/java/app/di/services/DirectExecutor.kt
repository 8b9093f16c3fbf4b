package app.di.services

import java.util.concurrent.Executor

// Runs each command immediately on the calling thread.
object DirectExecutor : Executor {
    /**
     * Nothing is queued and no thread is switched. Exceptions from the runnable reach the caller.
     */
    override fun execute(r: Runnable) {
        r.run()
    }
}
