package models

import com.google.gson.Gson
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import org.junit.Assert.assertEquals
import org.junit.Test

/** Rules of the model classes that the API answers are read through. */
class ModelJsonTest {

    @Test
    fun analyticsEventReadsEveryKeySpellingAndEscapesItsScript() {
        val event = Gson().fromJson(
            """{"data-track-c":"Home","dataTrackA":"tap","label":"Bride's \"list\"","value":2,"data-track-ni":1}""",
            GoogleAnalyticsEvent::class.java
        )
        assertEquals(
            "ga_trackEventAll('Home', 'tap', 'Bride\\'s \\\"list\\\"', 1, 2);",
            event.javascript
        )
        // Without a value no call is made.
        assertEquals("", event.copy(value = null).javascript)
    }

    @Test
    fun loginCookiesAreReadUnderTheServerNames() {
        val response = Gson().fromJson(
            """{"cookies":{"PHPSESSID":"s1","USER_ID":"42","tkww-access-token":"t"}}""",
            RemoteAuthResponse::class.java
        )
        val cookie = response.cookie!!
        assertEquals("s1", cookie.phpSessionId)
        assertEquals("42", cookie.userId)
        assertEquals("t", cookie.tkwwAccessToken)
        assertEquals(null, response.error)
    }

    @Test
    fun taskBannerShowsTheFirstSetKindInPriorityOrder() {
        val banner = Gson().fromJson(
            """{"accommodation":{"title":"Stay"},"generic":{"title":"Plan"}}""",
            Banner::class.java
        )
        assertEquals("Plan", (banner.value as Banner.Generic).title)
        assertEquals(Banner.None, Gson().fromJson("{}", Banner::class.java).value)
    }
}
