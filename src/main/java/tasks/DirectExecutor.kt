package tasks

import java.util.concurrent.Executor

// Runs every command right away on the calling thread.
object DirectExecutor : Executor {
    /**
     * Listeners run inline on whichever thread completes the task.
     */
    override fun execute(r: Runnable) = r.run()
}
