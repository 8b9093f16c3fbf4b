/*
 * Contract for starting a card scan: implementations hand back either an IntentSenderRequest to
 * launch or a failure through the callbacks.
 */
package cardscan

import android.content.Context
import androidx.activity.result.IntentSenderRequest

interface CardScanner {
    fun scan(
        context: Context,
        onFailure: (Throwable) -> Unit,
        onSuccess: (IntentSenderRequest) -> Unit,
    ): Unit
}
