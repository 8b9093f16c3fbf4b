package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import contactlist.ListItem
import contactsimport.ContactsImportErrors
import contactsimport.ImportContactsState
import contactsimport.ImportContactsView
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ImportedContact
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImportContactsTest {

    @After
    fun tearDown() = stopKoin()

    /** The phone contacts as the contacts reader hands them on. */
    private val contactsJson = """[{"name":"Zoe Lund","email":"zoe@example.com","phone":"1"},
        {"name":"anna berg","phone":"2"},{"name":"+47 555","phone":"3"}]"""

    private fun ImportContactsView.content() = (getViewState().value as? ViewState.Content<*>)?.value

    private fun ImportContactsView.contact(name: String) =
        getContacts().filterIsInstance<ImportedContact>().single { it.name == name }

    @Test
    fun importsTheSelectedPhoneContactsIntoTheEvent() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Ceremony", false, false).also { server.events += it }
        val import = GlobalContext.get().get<ImportContactsView> { parametersOf(event.id) }

        import.importContactsFromJson(contactsJson)
        waitUntil { import.content() == ImportContactsState.Parsed }
        // Names that start with no letter are left out; the rest are listed under their letters.
        assertEquals(
            listOf("A", "anna berg", "Z", "Zoe Lund"),
            import.getContacts().map { (it as? ListItem.Header)?.title ?: (it as ListItem.Contact).fullName() },
        )

        // A contact selected before filtering is imported even when the filter hides it.
        import.contact("anna berg").isSelected = true
        import.filterContacts("ZO")
        assertEquals(listOf("Zoe Lund"), import.getContacts().filterIsInstance<ImportedContact>().map { it.name })
        import.contact("Zoe Lund").isSelected = true
        import.importContacts()
        waitUntil { import.content() == ImportContactsState.Imported }

        val imported = server.guests.filter { event.id in it.status }
        assertEquals(setOf("anna berg", "Zoe Lund"), imported.map { it.name }.toSet())
        assertEquals("zoe@example.com", imported.single { it.name == "Zoe Lund" }.email)
        assertTrue(imported.all { it.status[event.id] == 0 })
    }

    @Test
    fun aPhoneContactWithAnEmptyNameIsLeftOutWithoutStoppingTheImport() {
        val import = GlobalContext.get().get<ImportContactsView> { parametersOf(-1) }

        import.importContactsFromJson("""[{"name":"","phone":"4"},{"name":"Zoe Lund","phone":"1"}]""")
        waitUntil { import.content() == ImportContactsState.Parsed }
        assertEquals(
            listOf("Z", "Zoe Lund"),
            import.getContacts().map { (it as? ListItem.Header)?.title ?: (it as ListItem.Contact).fullName() },
        )
    }

    @Test
    fun aRefusedImportShowsTheImportFailure() {
        val import = GlobalContext.get().get<ImportContactsView> { parametersOf(-1) }
        import.importContactsFromJson(contactsJson)
        waitUntil { import.content() == ImportContactsState.Parsed }

        // Nothing selected: the guest list refuses an empty import.
        import.importContacts()
        waitUntil { import.getViewState().value is ViewState.Error }
        assertTrue((import.getViewState().value as ViewState.Error).error is ContactsImportErrors.ImportFailure)
    }
}
