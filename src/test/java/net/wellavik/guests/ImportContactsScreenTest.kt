package net.wellavik.guests

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.all
import importcontacts.ImportContactsDialogFragment
import net.wellavik.launcher.R
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.stubs.server.GuestsHandler
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImportContactsScreenTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    /** The phone's contacts provider: the rows a test inserts, each URI's rows as they were inserted. */
    class PhoneContacts : ContentProvider() {
        private val rows = mutableMapOf<Uri, MutableList<ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri = uri.also { rows.getOrPut(it) { mutableListOf() } += values!! }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                rows[uri].orEmpty().filter { args == null || it.getAsString(Data.MIMETYPE) == args[0] }
                    .forEach { row -> addRow(projection!!.map { row.get(it) }) }
            }
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    private fun insertContact(id: Int, name: String, email: String? = null, vararg phones: Pair<String, Int>) {
        val resolver = ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver
        fun row(vararg values: Pair<String, Any>) = ContentValues().apply {
            put(Data.CONTACT_ID, id.toString())
            values.forEach { (key, value) -> put(key, value.toString()) }
        }
        resolver.insert(RawContacts.CONTENT_URI, row(RawContacts.DISPLAY_NAME_PRIMARY to name))
        email?.let { resolver.insert(Email.CONTENT_URI, row(Email.DATA to it)) }
        phones.forEach { (number, type) -> resolver.insert(Phone.CONTENT_URI, row(Phone.NUMBER to number, Phone.TYPE to type)) }
    }

    @Test
    fun thePhoneContactsPickedOnTheImportScreenBecomeGuestsOfTheEvent() {
        giveDeviceId()
        val main = openMainFromLauncher()
        Robolectric.setupContentProvider(PhoneContacts::class.java, "com.android.contacts")
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        insertContact(1, "Zoe Lund", "Zoe@Example.com", "1" to Phone.TYPE_HOME, "2" to Phone.TYPE_MOBILE)
        insertContact(2, "anna berg", null, "3" to Phone.TYPE_WORK)
        insertContact(3, "+47 555", null, "4" to Phone.TYPE_MOBILE)
        insertContact(4, "ola@example.com", "ola@example.com")
        ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver.insert(
            Data.CONTENT_URI,
            ContentValues().apply {
                put(Data.CONTACT_ID, "2"); put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                put(StructuredPostal.FORMATTED_ADDRESS, "Bryggen 1, Bergen")
            },
        )
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Ceremony", false, false).also { server.events += it }
        var imported = false
        val screen = ImportContactsDialogFragment.newInstance(event.id, { imported = true }, {})
        screen.show(main.supportFragmentManager, "import")
        waitUntil { screen.view != null }

        // The phone's contacts read, then handed on as the main screen hands them.
        val contacts: JSONArray = GlobalContext.get().get<ContactsExporter>().fetchContactsAsync().blockingGet()
        assertEquals(3, contacts.length())
        assertEquals("2", contacts.getJSONObject(0).getString("phone"))
        assertEquals("zoe@example.com", contacts.getJSONObject(0).getString("email"))
        assertEquals("Bryggen 1, Bergen", contacts.getJSONObject(1).getString("address"))
        main.importGuests(contacts, null)
        waitUntil { screen.rows().size == 4 }
        idle()

        screen.row("anna berg").performClick()
        idle()
        screen.requireView().findViewById<android.widget.EditText>(R.id.etFilter).setText("zo")
        waitUntil { screen.rows().size == 2 }
        idle()
        screen.row("Zoe Lund").performClick()
        idle()
        screen.toolbar().menu.performIdentifierAction(R.id.action_import, 0)

        waitUntil { imported && !screen.isAdded }
        val guests = server.guests.filter { event.id in it.status }
        assertEquals(setOf("anna berg", "Zoe Lund"), guests.map { it.name }.toSet())
        assertEquals("zoe@example.com", guests.single { it.name == "Zoe Lund" }.email)
    }

    @Test
    fun importIsOfferedOnlyWhileContactsAreSelected() {
        val screen = openScreen(guestServer().newId().also { guestServer().events += GuestsHandler.Event(it, "Party", false, false) })
        val import = screen.toolbar().menu.findItem(R.id.action_import)
        assertFalse(import.isEnabled)

        screen.row("Ana Doe").performClick()
        idle()
        assertTrue(import.isEnabled)
        assertEquals(screen.resources.getQuantityString(R.plurals.plurals_selected, 1, 1), screen.toolbar().title)
        idle()
        screen.row("Ana Doe").performClick()
        assertFalse(import.isEnabled)
        assertEquals(screen.getString(R.string.menu_import_contacts_title), screen.toolbar().title)
    }

    @Test
    fun aRefusedImportKeepsTheContactsOnScreen() {
        // The event is gone from the guest list: the import is refused.
        val screen = openScreen(eventId = 999_999)
        val before = guestServer().guests.size
        screen.row("Ana Doe").performClick()
        idle()
        screen.toolbar().menu.performIdentifierAction(R.id.action_import, 0)

        // The refusal is told on a snackbar over the list.
        waitUntil { screen.requireView().all<Snackbar.SnackbarLayout>().isNotEmpty() }
        assertTrue(screen.isAdded)
        assertEquals(android.view.View.VISIBLE, screen.requireView().findViewById<android.view.View>(R.id.rvContacts).visibility)
        assertEquals(before, guestServer().guests.size)
    }

    /** The import screen over a plain screen, with two contacts handed to it. */
    private fun openScreen(eventId: Int): ImportContactsDialogFragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val manager: FragmentManager = controller.setup().get().supportFragmentManager
        val screen = ImportContactsDialogFragment.newInstance(eventId, {}, {})
        screen.show(manager, "import")
        waitUntil { screen.view != null }
        GlobalContext.get().get<MessagesViewState>().jsonList
            .postValue(OneShotEvent(JSONArray("""[{"name":"Ana Doe","phone":"1"},{"name":"Ben Roe","email":"ben@example.com"}]""")))
        waitUntil { screen.rows().size == 4 }
        idle()
        return screen
    }

    private fun ImportContactsDialogFragment.toolbar() = requireView().findViewById<MaterialToolbar>(R.id.toolbar)

    /** Safe click listeners ignore taps within a second of the last one. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
