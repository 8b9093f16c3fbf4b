package com.salesforce.marketingcloud

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.salesforce.marketingcloud.mobileappmessaging.analytics.EngagementItem
import com.salesforce.marketingcloud.mobileappmessaging.storage.db.EngagementItemDbStorage
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The mobile app messaging module's store of engagement and billing items. */
@RunWith(RobolectricTestRunner::class)
class EngagementItemStorageTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun purgingTheSentBillingItemsKeepsTheDaysUnsentEngagementItems() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val database = SQLiteDatabase.create(null).also { EngagementItemDbStorage.initTable(it) }
        val storage = EngagementItemDbStorage(database, EncryptionManager(app, "wellavik-app"))
        val now = System.currentTimeMillis()
        storage.add(EngagementItem(null, EngagementItem.Type.MAD_EVENT, Event.Category.BILLING, now, 0, mapOf("eventId" to "b1")))
        storage.add(EngagementItem(null, EngagementItem.Type.FIRST_APP_OPEN, Event.Category.ENGAGEMENT, now, 0, mapOf("eventId" to "e1")))

        val sent = storage.getItemsByCategory(Event.Category.BILLING, null)
        assertEquals(1, storage.deleteBillingItems(sent.map { it.id.toString() }.toTypedArray()))

        assertEquals(emptyList<EngagementItem>(), storage.getItemsByCategory(Event.Category.BILLING, null))
        assertEquals(listOf(EngagementItem.Type.FIRST_APP_OPEN), storage.getItemsByCategory(Event.Category.ENGAGEMENT, null).map { it.eventType })
    }
}
