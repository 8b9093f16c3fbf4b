/*
 * Builds ConfirmSetupIntentParams for one SetupIntent, holding its client secret, through the same
 * three routes as PaymentIntentParamsFactory: confirmation token, payment method id, or create
 * params. No shipping, payment method options or setup-future-usage value is placed on any setup
 * request.
 */
package app.payments.stripe

import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.PaymentMethodExtraParams
import com.stripe.android.model.PaymentMethodOptionsParams
import com.stripe.android.model.SetupIntent

import payments.ClientAttributionMetadata
import payments.RadarOptions

/**
 * [ConfirmParamsResult] of [ConfirmSetupIntentParams]
 */
internal class SetupIntentParamsFactory(
    private val clientSecret: String,
    private val intent: SetupIntent,
) : ConfirmParamsResult<ConfirmSetupIntentParams>() {
    /**
     * The token route carries just the client secret and token id.
     */
    override fun createFromConfirmationToken(confirmationTokenId: String): ConfirmSetupIntentParams {
        return ConfirmSetupIntentParams(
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
    ): ConfirmSetupIntentParams {
        return ConfirmSetupIntentParams.createWithPaymentMethodId(
            paymentMethodId = paymentMethodId,
            clientSecret = clientSecret,
            mandateData = createMandateData(
                intent = intent,
                paymentMethodType = paymentMethodType,
                optionsParams = null,
                intentConfigSetupFutureUsage = null
            ),
            setAsDefaultPaymentMethod = extraParams?.let { extractSetAsDefault(it) },
            paymentMethodCode = paymentMethodType.code,
            radarOptions = radarOptions,
            clientAttributionMetadata = clientAttributionMetadata,
        )
    }

    /**
     * The request is built from the create params, client secret, set-as-default flag, radar
     * options and attribution metadata.
     */
    override fun createIntent(createParams: PaymentMethodCreateParams, optionsParams: PaymentMethodOptionsParams?, extraParams: PaymentMethodExtraParams?, radarOptions: RadarOptions?, clientAttributionMetadata: ClientAttributionMetadata?): ConfirmSetupIntentParams {
        return ConfirmSetupIntentParams.createWithPaymentMethodCreateParams(
            paymentMethodCreateParams = createParams,
            clientSecret = clientSecret,
            setAsDefaultPaymentMethod = extraParams?.let { extractSetAsDefault(it) },
            radarOptions = radarOptions,
            clientAttributionMetadata = clientAttributionMetadata,
        )
    }
}
