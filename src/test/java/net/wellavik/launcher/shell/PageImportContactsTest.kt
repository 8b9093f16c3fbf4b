package net.wellavik.launcher.shell

import android.Manifest
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.util.Base64
import app.messages.viewmodel.MessagesViewState
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.guests.ImportContactsScreenTest
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The tab page's contacts import request (`appForceImportContacts`) on the main screen. */
@RunWith(RobolectricTestRunner::class)
class PageImportContactsTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private fun bridge(main: MainActivity): GpPlannerMainTabJavascriptProxyListener {
        main.tabLayout.getTabAt(3)!!.select()
        val tab = main.navigator.getCurrentScreen() as WebViewFragment
        waitUntil { tab.getWebView()?.let { shadowOf(it).lastLoadedUrl } != null }
        return shadowOf(tab.getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener
    }

    private fun encoded(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    private fun jsonList() = GlobalContext.get().get<MessagesViewState>().jsonList

    @Test
    fun thePagesImportRequestHandsThePhonesContactsOn() {
        giveDeviceId()
        val main = openMainFromLauncher()
        Robolectric.setupContentProvider(ImportContactsScreenTest.PhoneContacts::class.java, "com.android.contacts")
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        val resolver = main.contentResolver
        resolver.insert(RawContacts.CONTENT_URI, ContentValues().apply { put(Data.CONTACT_ID, "1"); put(RawContacts.DISPLAY_NAME_PRIMARY, "Zoe Lund") })
        resolver.insert(Phone.CONTENT_URI, ContentValues().apply { put(Data.CONTACT_ID, "1"); put(Phone.NUMBER, "555"); put(Phone.TYPE, Phone.TYPE_MOBILE.toString()) })

        bridge(main).appForceImportContacts(encoded("onError()"), encoded("""{"url":"https://example.com/tools/GuestsImport"}"""))

        waitUntil { jsonList().value != null }
        val contacts = jsonList().value!!.value as JSONArray
        assertEquals(1, contacts.length())
        assertEquals("Zoe Lund", contacts.getJSONObject(0).getString("name"))
        assertEquals("555", contacts.getJSONObject(0).getString("phone"))
    }

    @Test
    fun withoutThePermissionItIsAskedAndARefusalIsTold() {
        giveDeviceId()
        val main = openMainFromLauncher()

        bridge(main).appForceImportContacts(encoded("onError()"))
        waitUntil { shadowOf(main).lastRequestedPermission != null }

        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        val toldBefore = ShadowToast.shownToastCount()
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(toldBefore + 1, ShadowToast.shownToastCount())
        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        assertNull(jsonList().value)
        // A refusal is not asked again.
        assertSame(request, shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun anEmptyPhoneBookIsTold() {
        giveDeviceId()
        val main = openMainFromLauncher()
        Robolectric.setupContentProvider(ImportContactsScreenTest.PhoneContacts::class.java, "com.android.contacts")
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_CONTACTS)

        // The screen's start may have told something already (its camera permission request).
        val toldBefore = ShadowToast.shownToastCount()
        bridge(main).appForceImportContacts(encoded("onError()"))

        waitUntil { ShadowToast.shownToastCount() > toldBefore }
        assertEquals(main.getString(R.string.contacts_empty), ShadowToast.getTextOfLatestToast())
        // The wait shown while the phone book was read is closed by its answer.
        val wait = ShadowDialog.getLatestDialog()
        assertTrue(wait is ProgressDialog && !wait.isShowing)
    }
}
