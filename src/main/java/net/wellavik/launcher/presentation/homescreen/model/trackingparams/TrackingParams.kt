/*
 * Pairs an optional show event with an optional click, and is parcelable so it can be passed
 * between Android components.
 */
package net.wellavik.launcher.presentation.homescreen.model.trackingparams

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

@Parcelize
data class TrackingParams(
    val show: GoogleAnalyticsEvent?,
    val click: TrackClick?,
): Parcelable
