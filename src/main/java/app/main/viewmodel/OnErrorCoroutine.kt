/*
 * Waits two seconds, then stores the throwable's message as the guid. Every failure, including one
 * during the wait, is only printed.
 */
package app.main.viewmodel

import kotlinx.coroutines.delay

internal suspend fun OnErrorCoroutine(viewModel: MainViewModelImpl, throwable: Throwable) {
    try {
        delay(timeMillis = 2000)
        try {
            viewModel.storeGuid(guid = throwable.message)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
}
