/*
 * Back callback that runs whatever lambda the State holds at the moment back is pressed.
 */
package app.activitylauncher

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State

class BackCallback(enabled: Boolean, private val callback: State<() -> Unit>) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        latestCallback(callback).invoke()
    }
}
