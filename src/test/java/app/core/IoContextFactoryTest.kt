package app.core

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertSame
import org.junit.Test

/** The factory of the IO coroutine context, built on the app's coroutine contexts. */
class IoContextFactoryTest {

    @Test
    fun givesTheIoDispatcher() {
        assertSame(Dispatchers.IO, IoContextFactory.create(CoroutineContexts()).get())
    }
}
