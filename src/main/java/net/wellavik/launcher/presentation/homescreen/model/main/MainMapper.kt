/*
 * Turns the domain homescreen entity into the presentation Main model in one pass, and hands each
 * nested part to its own mapper, imported under an alias. Plain values are copied as they are.
 * Each nullable nested object is mapped only when it is present and is otherwise left null.
 */
package net.wellavik.launcher.presentation.homescreen.model.main

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.domain.homescreen.main.model.MainEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.getMap as getAlertMap
import net.wellavik.launcher.presentation.homescreen.model.avatar.getMap as getAvatarMap
import net.wellavik.launcher.presentation.homescreen.model.menu.toMenu
import net.wellavik.launcher.presentation.homescreen.model.offer.getToSpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.pendingmessage.getMap as getPendingMessageMap
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.map as preloadedCardsMap
import net.wellavik.launcher.presentation.homescreen.model.userdata.getToUserData
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.getMap as getVendorLayerMap
import net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer.getMap as getWhatsNewMap
import app.vendorreviews.toVendorReviewsLayer
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * weddingDate is read as seconds: 86,400 becomes 86,400,000 milliseconds and is set on a Calendar
 * in the device's default time zone. alerts keeps its order and is mapped element by element, and
 * vendorLayer comes from vendorLayerEntity.
 */
fun MainEntity.getMap(): Main =
    Main(
        title = title,
        weddingDate = weddingDate?.let { Calendar.getInstance().apply { timeInMillis = TimeUnit.SECONDS.toMillis(it.toLong()) } },
        backgroundPhoto = backgroundPhoto,
        avatarOwner = avatarOwner?.getAvatarMap(),
        avatarPartner = avatarPartner?.getAvatarMap(),
        venueName = venueName,
        website = website,
        menu = menu?.toMenu,
        sections = sections,
        userData = userData?.getToUserData(),
        cards = cards?.preloadedCardsMap,
        deals = deals?.getToSpecialOffer(),
        alerts = alerts?.map { it.getAlertMap() },
        pendingMessages = pendingMessages?.getPendingMessageMap(),
        trackingInfo = trackingInfo?.convert(NativeDataTracking::class),
        hasToShowInitPlanner = hasToShowInitPlanner,
        showElnoRia = showElnoRia,
        whatsNewLayer = whatsNewLayer?.getWhatsNewMap(),
        vendorLayer = vendorLayerEntity?.getVendorLayerMap(),
        soldeTroLayer = soldeTroLayer?.toVendorReviewsLayer(),
    )
