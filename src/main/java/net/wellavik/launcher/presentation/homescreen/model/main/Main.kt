/*
 * Carries the data for the home screen and turns the optional wedding date into display text.
 * daysToWedding compares that date with the current moment and returns one of three texts: a
 * wedding-day string, a count of days since the wedding, or a count of days until it. prettyDate
 * and shortPrettyDate format the same date in long and medium styles. When the date is null, all
 * three return an empty string.
 */
package net.wellavik.launcher.presentation.homescreen.model.main

import android.content.Context
import resources.PluralResources
import app.ui.gesture.StringResources
import app.vendorreviews.VendorReviewsLayer
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.max
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.domain.homescreen.main.model.WebsiteEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.avatar.Avatar
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.pendingmessage.PendingMessage
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.userdata.UserData
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import whatsnew.WhatsNewLayer

data class Main(
    val title: String,
    val weddingDate: Calendar?,
    val backgroundPhoto: String?,
    val avatarOwner: Avatar?,
    val avatarPartner: Avatar?,
    val venueName: String?,
    val website: WebsiteEntity?,
    val menu: Menu?,
    val sections: List<String>,
    val userData: UserData?,
    val cards: PreloadedCards?,
    val deals: SpecialOffer?,
    val alerts: List<Alert>?,
    val pendingMessages: PendingMessage?,
    val trackingInfo: NativeDataTracking?,
    val hasToShowInitPlanner: Boolean,
    val showElnoRia: Boolean,
    val whatsNewLayer: WhatsNewLayer?,
    val vendorLayer: VendorLayer?,
    val soldeTroLayer: VendorReviewsLayer?,
) {

    private fun isWeddingDay(now: Calendar, weddingDate: Calendar): Boolean {
        // Only year, month and day are compared, so any time of day on the same calendar date
        // counts as the wedding day.
        return now[Calendar.YEAR] == weddingDate[Calendar.YEAR] && now[Calendar.MONTH] == weddingDate[Calendar.MONTH] && now[Calendar.DAY_OF_MONTH] == weddingDate[Calendar.DAY_OF_MONTH]
    }

    fun daysToWedding(context: Context): String {
        if (weddingDate == null) {
            return ""
        }

        val now = Calendar.getInstance()

        if (isWeddingDay(now, weddingDate)) {
            return context.resources.getString(StringResources.weddingDay)
        }

        // This is reached only when the date is not today, so before() here means an earlier
        // calendar day.
        if (weddingDate.before(now)) {
            val diff = now.timeInMillis - weddingDate.timeInMillis
            // toDays truncates, so a gap of 10 hours gives 0, which is raised to 1, while a gap of
            // 50 hours gives 2.
            val days = max(TimeUnit.MILLISECONDS.toDays(diff).toInt(), 1)
            // days serves as the plural quantity and as the format argument of the plural string.
            return "$days ${
                context.resources.getQuantityString(
                    PluralResources.days,
                    days,
                    days
                )
            } ${context.resources.getString(StringResources.afterWedding)}"
        }

        val diff = weddingDate.timeInMillis - now.timeInMillis
        // The same truncation and floor of 1 apply to future dates, so a wedding 10 or 47 hours
        // ahead shows 1.
        val days = max(TimeUnit.MILLISECONDS.toDays(diff).toInt(), 1)
        return "$days ${
            context.resources.getQuantityString(
                PluralResources.days,
                days,
                days
            )
        }"
    }

    fun prettyDate(): String {
        return weddingDate?.let {
            // The date is formatted in the default locale's long style.
            DateFormat.getDateInstance(DateFormat.LONG).format(weddingDate.time)
        } ?: ""
    }

    fun shortPrettyDate(): String {
        return weddingDate?.let {
            // The medium style of the default locale gives a shorter form of the same date.
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(weddingDate.time)
        } ?: ""
    }
}
