/*
 * Converts the domain vendor layer entities into presentation models through getMap extension
 * functions, one per entity type. VendorLayerEntity.getMap is the top of the tree and calls the
 * others in turn: options to search and found, and found to vendor info. A null child stays null
 * rather than becoming an empty object.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.domain.homescreen.main.model.FoundEntity
import net.wellavik.domain.homescreen.main.model.LinkEntity
import net.wellavik.domain.homescreen.main.model.OptionsEntity
import net.wellavik.domain.homescreen.main.model.SearchEntity
import net.wellavik.domain.homescreen.main.model.VendorInfoEntity
import net.wellavik.domain.homescreen.main.model.VendorLayerEntity
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getManualClickMap
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getMap

fun VendorLayerEntity.getMap() = VendorLayer(
    title = title,
    options = options?.getMap(),
    link = link?.getMap(),
    trackingParams = trackingParams?.getMap()
)

fun OptionsEntity.getMap() = Options(
    search = search?.getMap(),
    found = found?.getMap()
)

fun SearchEntity.getMap() = Search(
    title = title,
    url = url,
    trackingParams = trackingParams?.getMap()
)

fun FoundEntity.getMap() = Found(
    title = title,
    vendor = vendor?.getMap(),
    trackingParams = trackingParams?.getMap()
)

fun VendorInfoEntity.getMap() = VendorInfo(
    categoryId = categoryId,
    categoryIcon = categoryIcon,
    categoryDescription = categoryDescription,
    categoryUrl = categoryUrl,
    categoryUrlTools = categoryUrlTools
)

/**
 * Unlike the other mappers here, link tracking params go through getManualClickMap instead of
 * getMap.
 */
fun LinkEntity.getMap() = Link(
    title = title,
    url = url,
    trackingParams = trackingParams?.getManualClickMap()
)
