package core

import app.network.errors.ApiErrorReporter
import app.network.errors.GenericException
import app.network.errors.VendorsDirectoryAPIGetCategoriesException
import app.network.errors.WebRequestException
import com.bravatec.android.lib.http_client.client.FormParam
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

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
}
