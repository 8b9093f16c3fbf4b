package com.bravatec.android.lib.android.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException

/**
 * Simple coroutine extension function to cancel, return normally and execute code if an error in the cancellable block
 * is thrown
 *
 * @param run function that needs to be called
 * @param onCancelledError function that is executed if the run function
 * throws a [kotlinx.coroutines.CancellationException]
 * @param onError function that is called if there is any other exception in the [run] function
 */
fun CoroutineScope.cancellableLaunch(
    run: suspend () -> Unit,
    onCancelledError: (suspend () -> Unit)? = null,
    onError: suspend (error: Throwable) -> Unit,
) = launch {
    // Cancellation is caught and not rethrown, so the block returns normally. On the JVM,
    // kotlinx's CancellationException is this same class. Any other throwable goes to onError.
    try {
        run()
    } catch (cancellationException: CancellationException) {
        onCancelledError?.invoke()
    } catch (e: Throwable) {
        onError.invoke(e)
    }
}
