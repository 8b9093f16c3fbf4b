/*
 * Compose helpers: one forwards the enabled flag and suspend back handler to
 * PredictiveBackHandler, the other returns a random UUID string.
 */
package app.navigation.compose

import androidx.compose.runtime.Composable
import app.activitylauncher.PredictiveBackHandler
import androidx.activity.BackEventCompat
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

@Composable
fun predictiveBackHandler(
    enabled: Boolean = true,
    onBack: suspend FlowCollector<BackEventCompat>.() -> Unit
) {
    PredictiveBackHandler(
        enabled,
        onBack
    )
}

fun randomId(): String = UUID.randomUUID().toString()
