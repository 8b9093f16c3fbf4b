package net.wellavik.guests

import app.entityedit.EntityEvent
import com.bravatec.android.lib.base.classes.ViewState
import guestgroup.viewmodel.GuestGroupActions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuestGroupTest {

    @After
    fun tearDown() = stopKoin()

    private fun GuestGroupActions.last(): Any? =
        (events.value?.value as? ViewState.Content<*>)?.value

    @Test
    fun addsRenamesAndDeletesAGroup() {
        val viewModel = GlobalContext.get().get<GuestGroupActions>()
        val server = guestServer()

        viewModel.saveName("Family")
        waitUntil { viewModel.last() is EntityEvent.EntityAdded }
        val group = server.groups.single()
        assertEquals("Family", group.name)

        viewModel.updateEntity(group.id, "Friends")
        waitUntil { viewModel.last() is EntityEvent.EntityUpdated }
        assertEquals("Friends", server.groups.single().name)

        viewModel.deleteEntity(group.id)
        waitUntil { viewModel.last() is EntityEvent.EntityRemoved }
        assertTrue(server.groups.isEmpty())
    }
}
