/*
 * Converts network budget models into BudgetEntity. Cost objects go through toCost, button
 * tracking goes through toTrackingParams, and card-show tracking is converted to
 * GoogleAnalyticsEvent. Text fields get empty strings in place of nulls, but a missing cost stays
 * null.
 */
package app.budget3

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.BudgetData
import net.wellavik.data.network.models.homescreen.BudgetResponse
import tracking.toTrackingParams

// Cost Mappings
fun BudgetResponse.Cost.toCost() =
    BudgetEntity.Cost(
        title = this.title.orEmpty(),
        value = this.value.orEmpty()
    )

/**
 * If response is null, every text field becomes "" and the costs and both tracking fields are
 * null. For example, a response with no button gives buttonTitle "", buttonUrl "" and a null
 * buttonClickTracking.
 */
fun BudgetData.toBudgetEntity() =
    BudgetEntity(
        title = this.response?.title.orEmpty(),
        estimatedCost = this.response?.estimatedCost?.toCost(),
        finalCost = this.response?.finalCost?.toCost(),
        backgroundOriginal = this.response?.background?.original.orEmpty(),
        backgroundRetina = this.response?.background?.retina.orEmpty(),
        buttonTitle = this.response?.button?.title.orEmpty(),
        buttonUrl = this.response?.button?.url.orEmpty(),
        buttonClickTracking = this.response?.button?.trackingParams?.toTrackingParams(),
        cardShowTracking = this.response?.trackingParams?.convert(GoogleAnalyticsEvent::class)
    )
