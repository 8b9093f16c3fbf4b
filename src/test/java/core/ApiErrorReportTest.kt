package core

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebResourceResponse
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.countdown.HomeScreenFragment
import app.navigation.PlannerNavigationController
import app.network.errors.ApiErrorReporter
import app.network.errors.GenericException
import app.network.errors.VendorsDirectoryAPIGetCategoriesException
import app.network.errors.WebRequestException
import com.bravatec.android.lib.http_client.client.FormParam
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import app.vendors.location.WebViewFragment
import java.time.Duration
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import net.wellavik.launcher.webRequest

@RunWith(RobolectricTestRunner::class)
class ApiErrorReportTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun failedCallsAreRecordedUnderTheirEndpoint() {
        val reporter = GlobalContext.get().get<ApiErrorReporter>()
        val recorded = FirebaseCrashlytics.getInstance()
        val before = recorded.recordedExceptions.size
        val categories = reporter.getVendorsBaseUrl() + "directory/categories?page=1"

        reporter.reportError(
            HttpCallSummary(requestMethod = "GET", url = categories, responseCode = 500, responseBody = "x".repeat(300),
                formParams = listOf(FormParam("a", "1"))),
            "42"
        )
        reporter.reportError(HttpCallSummary(requestMethod = "GET", url = categories, responseCode = -2), "42")
        reporter.reportError(HttpCallSummary(isNativeCall = false, requestMethod = "GET", url = "https://elsewhere/", responseCode = 404), "42")
        reporter.reportError(HttpCallSummary(requestMethod = "PATCH", url = categories, responseCode = 500), "42")

        val new = recorded.recordedExceptions.drop(before)
        assertEquals(listOf(VendorsDirectoryAPIGetCategoriesException::class, WebRequestException::class, GenericException::class), new.map { it::class })
        val json = JsonParser.parseString(new.first().message).asJsonObject
        assertEquals("x".repeat(200), json["api_error_response_body"].asString)
        assertEquals("[a = 1] - ", json["api_error_form_params"].asString)
        assertEquals("500", json["api_error_response_code"].asString)
        assertEquals("42", json["error_user_id"].asString)
    }

    @Test
    fun aTabPagesHttpErrorAndARefusedSaveOnTheHomeAreRecordedFromTheMainScreen() {
        giveDeviceId()
        val wedding = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>().wedding
        wedding.owner = "Ana"; wedding.partner = "Luis"; wedding.startTime = "17:00"
        val main = openMainFromLauncher()
        val tabs = GlobalContext.get().get<PlannerNavigationController>()
        fun recorded() = FirebaseCrashlytics.getInstance().recordedExceptions.map { it::class to JsonParser.parseString(it.message).asJsonObject }

        // A tab's page answers 500.
        val page = tabs.mainTabsWithContent[1].filterIsInstance<WebViewFragment>().single()
        val webView = page.getWebView()!!
        val request = webRequest(webView.url ?: "https://www.marriageplanner.example/tools", gesture = false)
        shadowOf(webView).webViewClient.onReceivedHttpError(webView, request, WebResourceResponse("text/html", "utf-8", 500, "Server Error", emptyMap(), null))
        waitUntil(300, 10) { recorded().any { (type, json) -> type == WebRequestException::class && json["api_error_response_code"].asString == "500" } }

        // The home's profile saved with its end before its start: the API refuses it.
        main.selectTab(0, false)
        waitUntil(300, 10) { tabs.currentScreen is HomeScreenFragment }
        (tabs.currentScreen as HomeScreenFragment).openEditProfile()
        fun dialog() = main.supportFragmentManager.findFragmentByTag("edit_profile_fragment")?.view
        waitUntil(300, 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); dialog()?.findViewById<EditText>(R.id.nameInput)?.text?.toString() == "Ana" }
        dialog()!!.findViewById<View>(R.id.edit_profile_end_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(16, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        dialog()!!.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil(300, 10) { recorded().any { (type, json) -> type == GenericException::class && json["api_error_response_code"].asString == "400" } }
    }
}
