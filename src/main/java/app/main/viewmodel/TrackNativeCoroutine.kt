/*
 * Parses a JSON command and sends the same analytics event, with one key-value parameter, a given
 * number of times, one per second, on the main thread.
 */
package app.main.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal suspend fun CoroutineScope.TrackNativeCoroutine(value: String, viewModel: MainViewModelImpl) {
    try {
        // Malformed JSON or a missing field throws JSONException, which is printed, and no event
        // is sent.
        val json = JSONObject(value)

        val event = json.getString("event")
        val key = json.getString("key")
        val valueField = json.getString("value")
        val iterations = json.getInt("iterations")

        // An empty event name, or zero or negative iterations, sends nothing.
        if (event.compareTo("") != 0 && iterations > 0) {
            for (i in 0 until iterations) {
                this.launch {
                    // Example: with 3 iterations, three children start at once, delayed by 0, 1000
                    // and 2000 ms.
                    delay(1000L * i)
                    withContext(context = Dispatchers.Main) {
                        viewModel.analyticsUtils.track(
                            event = event,
                            parameters = mapOf(
                                key to valueField
                            )
                        )
                    }
                }
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}
