package json.relay

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class JsonRelayTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun jsonPostedFromAnotherThreadReachesObserversOnTheMainThread() {
        val relay = GlobalContext.get().get<JsonRelay>()
        val received = mutableListOf<Pair<String, Boolean>>()
        relay.observeJson().subscribe { received += it to (Looper.myLooper() == Looper.getMainLooper()) }

        thread { relay.postJson("""{"event":"x"}""") }.join()
        assertEquals(emptyList<Pair<String, Boolean>>(), received)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("""{"event":"x"}""" to true), received)
    }
}
