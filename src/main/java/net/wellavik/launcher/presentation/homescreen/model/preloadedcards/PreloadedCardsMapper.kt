/*
 * Maps the domain PreloadedCardsEntity to the presentation PreloadedCards.
 */
package net.wellavik.launcher.presentation.homescreen.model.preloadedcards

import app.guestlayer.model.toGuestLayerCard
import net.wellavik.domain.homescreen.main.model.PreloadedCardsEntity

/**
 * The first two fields pass through as they are; only guestLayer is converted, and it stays null
 * when absent.
 */
val PreloadedCardsEntity.map: PreloadedCards
    get() = PreloadedCards(
        quaneLix = this.quaneLix,
        vendorsManager = this.vendorsManager,
        guestLayer = this.guestLayer?.toGuestLayerCard(),
    )
