/*
 * Turns card-sheet UI callbacks into analytics requests. Each EventReporter2 callback wraps its
 * arguments in a CardScanResult and passes it to fireEvent. fireEvent builds a request from the
 * event and its params() with the factory, then runs it with the executor on a new coroutine in
 * workContext. onAnalyticsEvent takes the same route, but it sends a ViewEvent with an empty
 * parameter map. Every callback returns without waiting for its request, and no state is kept
 * between calls, so callbacks may arrive in any order.
 */
package selmenix.events

import analytics.AnalyticsRequestExecutor
import analytics.AnalyticsRequestFactory
import analytics.ViewEvent
import app.payments.di.IntegrationType
import app.payments.di.PaymentConfiguration
import brand.CardBrand
import cardscan.CardScanEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import session.SelmeNixSession

internal class SelmeNixEventReporter(
    private val requestExecutor: AnalyticsRequestExecutor,
    private val requestFactory: AnalyticsRequestFactory,
    private val workContext: CoroutineContext,
) : EventReporter2 {
    override fun onAnalyticsEvent(event: ViewEvent) {
        // A fresh CoroutineScope is built on each call and never stored, so requests launched here
        // cannot be cancelled together. Any exception thrown by execute is not seen by the caller.
        CoroutineScope(workContext).launch {
            requestExecutor.execute(requestFactory.create(event, emptyMap()))
        }
    }

    override fun onSheetOpened() {
        fireEvent(CardScanResult.SheetOpened())
    }

    override fun onBrandSelected(brand: CardBrand) {
        fireEvent(CardScanResult.BrandSelected(brand))
    }

    override fun onBrandChanged(selectedBrand: CardBrand?) {
        fireEvent(CardScanResult.BrandChanged(selectedBrand))
    }

    override fun onBrandError(selectedBrand: CardBrand?, error: Throwable) {
        fireEvent(CardScanResult.BrandError(selectedBrand, error))
    }

    override fun onFailure(error: Throwable) {
        fireEvent(CardScanResult.Failure2(error))
    }

    override fun onCodeEntered(code: String) {
        fireEvent(CardScanResult.CodeEntered(code))
    }

    override fun onFormOpened(source: EventReporter2.FormMode, selectedBrand: CardBrand) {
        // Maps the reporter's FormMode onto the event's FormSource one to one. Because the when is
        // used as a value, adding a FormMode value fails to compile until it is mapped here.
        val formSource = when (source) {
            EventReporter2.FormMode.Add -> CardScanResult.PaymentMethodFormOpened.FormSource.Add
            EventReporter2.FormMode.Edit -> CardScanResult.PaymentMethodFormOpened.FormSource.Edit
        }
        fireEvent(CardScanResult.PaymentMethodFormOpened(formSource, selectedBrand))
    }

    override fun onSheetDismissed() {
        fireEvent(CardScanResult.SheetDismissed())
    }

    override fun onStyleSelected(style: EventReporter2.AppearanceStyle) {
        fireEvent(CardScanResult.StyleSelected(style))
    }

    override fun onStyleUpdated(style: EventReporter2.AppearanceStyle) {
        fireEvent(CardScanResult.StyleUpdated(style))
    }

    override fun onSheetCanceled() {
        fireEvent(CardScanResult.SheetCanceled())
    }

    override fun onSheetAppeared() {
        fireEvent(CardScanResult.SheetAppeared())
    }

    override fun onSheetClosed() {
        fireEvent(CardScanResult.SheetClosed())
    }

    override fun onSessionStarted(selmeNixSession: SelmeNixSession) {
        fireEvent(CardScanResult.SessionStarted(selmeNixSession))
    }

    override fun onEvent(event: CardScanEvent) {
        // Only CardScanResult events are forwarded. Any other CardScanEvent subtype is silently
        // dropped, because this statement-form when has no else branch.
        when (event) {
            is CardScanResult -> fireEvent(event)
        }
    }

    override fun onPaymentMethodTypeSelected(type: String, syncDefaultEnabled: Boolean?) {
        fireEvent(CardScanResult.PaymentMethodTypeSelected(type, syncDefaultEnabled))
    }

    override fun onConfigured(
        configuration: PaymentConfiguration,
        integrationType: IntegrationType,
    ) {
        fireEvent(CardScanResult.Configured(configuration, integrationType))
    }

    override fun onScreenShown(screen: EventReporter2.ScreenType) {
        fireEvent(CardScanResult.ScreenShown(screen))
    }

    override fun onScreenEdited(screen: EventReporter2.ScreenType) {
        // Only edits of EditPaymentMethod are reported. For every other ScreenType the call does
        // nothing.
        when (screen) {
            EventReporter2.ScreenType.EditPaymentMethod -> fireEvent(CardScanResult.ScreenEdited(screen))
            else -> {}
        }
    }

    override fun onPaymentMethodUpdated(type: String, syncDefaultEnabled: Boolean?) {
        fireEvent(CardScanResult.PaymentMethodUpdated(type, syncDefaultEnabled))
    }

    /**
     * Unlike onAnalyticsEvent, the request parameters come from event.params(), so each
     * CardScanResult supplies its own payload.
     */
    private fun fireEvent(event: CardScanResult) {
        CoroutineScope(workContext).launch {
            requestExecutor.execute(requestFactory.create(event, event.params()))
        }
    }
}
