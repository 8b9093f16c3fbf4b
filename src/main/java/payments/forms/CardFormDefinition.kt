/*
 * Builds the card payment form: createDefinition gives the card section, createSaveCardSection
 * adapts it for saving a card, and buildElements assembles the field list from repository metadata
 * and caller arguments. Elements go in a fixed order: card details, billing details, extra card
 * elements, an optional Link signup element, then at most one mandate element. The Link signup
 * step decides the dp value given to the mandate text, so it must run before the mandate is added.
 */
package payments.forms

import app.checkout2.FormElement
import app.checkout2.PathKey
import app.resolvable.identifier
import auth3.SaveForFutureUse
import com.stripe.android.model.PaymentMethod
import linkform.LinkSignupFormElement
import payment.setup.Incentive
import payments.config.CardFormConfig
import payments.config.IconRes
import payments.elements.CardDetailsElement
import payments.elements.MandateTextElement
import payments.model.FormSection
import payments.model.addCardElements
import payments.model.isAvailable
import payments.resources.ResIds
import payments.resources.StringIds
import payments.spec.FormRepository
import payments.spec.FormSpec
import payments.ui.SectionSpec
import payments.units.toDp
import payments.utils.fromNullable

/**
 * [FormSpec.CardFormSpecFactory] for credit cards.
 */
internal object CardFormDefinition :
    FormSpec.CardFormSpecFactory {

    override fun createDefinition(): FormSection = FormSection(
        definition = CardDefinition,
        labelResId = StringIds.CARD_TITLE,
        iconResId = ResIds.CARD_ICON,
        altIconResId = null,
        tintIcon = true,
        secondaryIconResId = ResIds.CARD_DESCRIPTION,
    )

    /**
     * Starts from a fresh definition with the incentive applied, then titles it as saving a card
     * when the customer already has saved methods and as adding one otherwise, with the icon
     * hidden.
     */
    override fun createSaveCardSection(
        customerHasSavedPaymentMethods: Boolean,
        incentive: Incentive?
    ): SectionSpec = createDefinition().withIncentive(incentive).copy(
        title = if (customerHasSavedPaymentMethods) {
            StringIds.SAVE_CARD_TITLE.identifier()
        } else {
            StringIds.ADD_CARD_TITLE.identifier()
        },
        showIcon = false,
    )

    override fun buildElements(
        metadata: FormRepository,
        arguments: FormSpec.FormArguments,
    ): List<FormElement> = buildList {
        val billingDetailsCollectionConfig = metadata.billingDetailsCollectionConfiguration

        // Always added first; the name-collection flag decides whether the card details element
        // shows its checkbox elements.
        add(
            CardDetailsElement(
                defaults = arguments.defaults,
                values = arguments.values,
                sessionId = metadata.sessionId,
                brandChecker = arguments.cardFieldsBrandChecker,
                showCheckboxElements = billingDetailsCollectionConfig.isNameCollected,
                cardConfig = arguments.cardConfig,
                eventReporter = arguments.eventReporter,
                identifier = PathKey.of("card_details"),
            )
        )

        // Adds nothing when billing collection is Never and neither email nor address is
        // collected.
        addBillingDetailsElements(arguments, metadata.billingDetailsCollectionConfiguration)

        val isAvailable = isAvailable(PaymentMethod.Type.Card, metadata)
        // Extra card elements appear only for an available card method outside mandate mode.
        if (isAvailable && !metadata.isMandate) {
            addCardElements(elements = this, metadata, arguments)
        }

        // Only set when the Link signup element was added
        val saveForFutureUse = if (
            metadata.saveDetails?.saveForFutureUse != null && arguments.linkConfigurationCoordinator != null
        ) {
            // Reached only when save details carry a save-for-future-use value and a Link
            // coordinator exists, so saveDetails is non-null here.
            add(
                LinkSignupFormElement(
                    saveForFutureUse = metadata.saveDetails.saveForFutureUse,
                    linkSignupInfo = metadata.saveDetails.linkSignupInfo,
                    linkConfigurationCoordinator = arguments.linkConfigurationCoordinator,
                    initialLinkInput = arguments.initialLinkUserInput,
                    onSignupStateChange = arguments.onInlineSignupStateChanged,
                    previousSignupCheckboxSelection = arguments.previousSignupCheckboxSelection,
                )
            )
            metadata.saveDetails.saveForFutureUse
        } else {
            null
        }

        // isEnabled gates only the plain mandate text branch below.
        val isEnabled = metadata.isEnabledFor(CardDefinition.type)
        // The mandate element is told whether card elements came before it through
        // hasPreviousElement, which uses the same condition that adds the extra card elements.
        if (metadata.isMandate) {
            // In mandate mode the card mandate element is added whatever the code support or
            // enabled state, with the Link choice and read-only flag passed on.
            add(
                CardMandateElement(
                    PathKey.of("card_mandate"),
                    saveForFutureUse,
                    hasPreviousElement = isAvailable && !metadata.isMandate,
                    text = metadata.mandateText,
                    mandateConfig = arguments.mandateConfig?.text() ?: fromNullable(null),
                    readOnly = arguments.isReadOnly
                )
            )
        } else if (metadata.isCodeSupported(CardDefinition.type.code) && isEnabled) {
            // Outside mandate mode the mandate text shows only when the card code is supported and
            // enabled.
            add(
                MandateTextElement(
                    PathKey.of("card_mandate"),
                    IconRes.MANDATE,
                    listOf(metadata.mandateText),
                    when (saveForFutureUse) {
                        // Spacing follows the Link choice: 0 dp alongside the save option, 4 dp
                        // instead of it; with no Link element (null) it is 6 dp when the card is
                        // available and 2 dp otherwise.
                        SaveForFutureUse.AlongsideSaveForFutureUse -> 0.toDp()
                        SaveForFutureUse.InsteadOfSaveForFutureUse -> 4.toDp()

                        else -> if (isAvailable) 6.toDp() else 2.toDp()
                    }
                )
            )
        }
    }

    /**
     * Extension so buildElements can append billing fields straight onto its list; initial values
     * come from the billing spec and defaults from the form values.
     */
    fun MutableList<FormElement>.addBillingDetailsElements(
        arguments: FormSpec.FormArguments,
        billingDetailsCollectionConfiguration: CardFormConfig,
    ) {
        if (
            billingDetailsCollectionConfiguration.collectionMode == CardFormConfig.CollectionMode.Never &&
            !billingDetailsCollectionConfiguration.isEmailCollected &&
            !billingDetailsCollectionConfiguration.isAddressCollected
        ) {
            return
        }

        addAll(
            BillingDetailsFactory.create(
                fields = billingDetailsCollectionConfiguration.fields,
                billingElementsFlags = BillingDetailsFactory.flagsFor(billingDetailsCollectionConfiguration),
                initialValues = arguments.billingSpec,
                defaultBillingDetails = arguments.values,
                addressSpec = arguments.addressSpec,
            )
        )
    }
}
