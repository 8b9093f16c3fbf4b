package app.link

import com.stripe.android.link.o_2
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the shared flows used to pass messages and Link events.
 */
internal class LinkChannels {
    /**
     * A buffer of one lets tryEmit succeed while a collector is busy.
     */
    val messageChannel: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 1)
    val linkEventChannel: MutableSharedFlow<o_2?> = MutableSharedFlow(extraBufferCapacity = 1)
}
