package cardscan

import android.content.Context
import h.g_2

interface CardScanner {
    /**
     * Results arrive only through the callbacks, never through the Unit return value.
     */
    fun scan(
        context: Context,
        onFailure: (Throwable) -> Unit,
        onSuccess: (g_2) -> Unit,
    ): Unit
}
