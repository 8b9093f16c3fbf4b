/*
 * Immutable value holder; all four fields, including tracking parameters, may be null.
 */
package net.wellavik.domain.homescreen.main.model

import tracking.TrackingParamsData

data class VendorLayerEntity(val title: String?, val options: OptionsEntity?, val link: LinkEntity?, val trackingParams: TrackingParamsData?)
