/*
 * Describes Cash App Pay as a payment method whose form spec is CashAppPayFormSpec and which
 * offers no setup types, whatever the setup intent.
 */
package payments.forms

import com.stripe.android.model.PaymentMethod
import payments.spec.FormRepository
import payments.spec.FormSpec
import payments.spec.PaymentMethodDefinition
import payments.spec.SetupType

/**
 * [PaymentMethodDefinition] for cashapp pay.
 */
internal object CashAppPayDefinition : PaymentMethodDefinition {
    val TYPE = PaymentMethod.Type.CashAppPay
    val ENABLED = false

    override val type: PaymentMethod.Type
        get() = TYPE

    /**
     * ENABLED is a constant false, so this always returns false.
     */
    override fun isEnabled(): Boolean = ENABLED

    override fun getSupportedSetupTypes(hasIntentToSetup: Boolean): Set<SetupType> {
        return emptySet()
    }

    /**
     * Availability is checked against the repository, not against ENABLED.
     */
    override fun isAvailable(metadata: FormRepository): Boolean {
        return metadata.isCodeSupported(type.code) && metadata.isEnabledFor(type)
    }

    override fun getSpec(): FormSpec {
        return CashAppPayFormSpec
    }
}
