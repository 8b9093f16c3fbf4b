/*
 * Builds ConfirmPaymentIntentParams for one PaymentIntent, bound at construction to its client
 * secret and optional shipping details. Each of the three builders covers one confirmation route:
 * an existing confirmation token, an existing payment method id, or new payment method create
 * params. Every result carries the same client secret, and the two payment-method routes also
 * attach shipping and payment method options.
 */
package app.payments.stripe

import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.PaymentMethodExtraParams
import com.stripe.android.model.PaymentMethodOptionsParams

import payments.ClientAttributionMetadata
import payments.RadarOptions

internal class PaymentIntentParamsFactory(
    private val clientSecret: String,
    private val intent: PaymentIntent,
    private val shipping: ConfirmPaymentIntentParams.Shipping?,
) : ConfirmParamsResult<ConfirmPaymentIntentParams>() {
    /**
     * The token route sends only the client secret and token id; shipping and options are not
     * added.
     */
    override fun createFromConfirmationToken(confirmationTokenId: String): ConfirmPaymentIntentParams {
        return ConfirmPaymentIntentParams(
            clientSecret = clientSecret,
            confirmationTokenId = confirmationTokenId
        )
    }

    override fun createFromPaymentMethod(
        paymentMethodId: String,
        paymentMethodType: PaymentMethod.Type,
        optionsParams: PaymentMethodOptionsParams?,
        extraParams: PaymentMethodExtraParams?,
        intentConfigSetupFutureUsage: ConfirmPaymentIntentParams.SetupFutureUsage?,
        radarOptions: RadarOptions?,
        clientAttributionMetadata: ClientAttributionMetadata?,
    ): ConfirmPaymentIntentParams {
        return ConfirmPaymentIntentParams.createWithPaymentMethodId(
            paymentMethodId = paymentMethodId,
            clientSecret = clientSecret,
            mandateData = createMandateData(
                intent = intent,
                paymentMethodType = paymentMethodType,
                optionsParams = optionsParams,
                intentConfigSetupFutureUsage = intentConfigSetupFutureUsage
            ),
            setupFutureUsage = intentConfigSetupFutureUsage,
            shipping = shipping,
            paymentMethodOptions = optionsParams,
            setAsDefaultPaymentMethod = extraParams?.let { extractSetAsDefault(it) },
            paymentMethodCode = paymentMethodType.code,
            radarOptions = radarOptions,
            clientAttributionMetadata = clientAttributionMetadata,
        )
    }

    /**
     * Unlike createFromPaymentMethod, this route sets no mandate data, setup usage or method code.
     */
    override fun createIntent(createParams: PaymentMethodCreateParams, optionsParams: PaymentMethodOptionsParams?, extraParams: PaymentMethodExtraParams?, radarOptions: RadarOptions?, clientAttributionMetadata: ClientAttributionMetadata?): ConfirmPaymentIntentParams {
        return ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
            paymentMethodCreateParams = createParams,
            clientSecret = clientSecret,
            shipping = shipping,
            paymentMethodOptions = optionsParams,
            setAsDefaultPaymentMethod = extraParams?.let { extractSetAsDefault(it) },
            radarOptions = radarOptions,
            clientAttributionMetadata = clientAttributionMetadata,
        )
    }
}
