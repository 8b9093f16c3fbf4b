package net.wellavik.launcher.presentation.homescreen.model.preloadedcards

import app.elnoria.model.toElnoRiaCard
import net.wellavik.domain.homescreen.main.model.PreloadedCardsEntity

/**
 * Only the guest layer is converted; null entity fields stay null.
 */
val PreloadedCardsEntity.map: PreloadedCards
    get() = PreloadedCards(
        quaneLix = this.quaneLix,
        vendorsManager = this.vendorsManager,
        elnoRia = this.elnoRia?.toElnoRiaCard(),
    )
