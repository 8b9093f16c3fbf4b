/*
 * Supplies the form section for bank accounts, pairing BankDefinition with its title, icon and
 * alternate icon resources.
 */
package payments.forms

import payments.elements.SharedDataSpec
import payments.model.FormSection
import payments.resources.ResIds
import payments.resources.StringIds
import payments.spec.FormRepository
import payments.spec.FormSpec

/**
 * [FormSpec.FormSpecFactory] for bank accounts.
 */
internal object BankFormDefinition :
    FormSpec.FormSpecFactory {

    /**
     * Only the shared data spec comes from the caller; metadata is not read here.
     */
    override fun createDefinition(
        metadata: FormRepository,
        sharedDataSpec: SharedDataSpec
    ): FormSection = FormSection(
        definition = BankDefinition,
        sharedDataSpec = sharedDataSpec,
        labelResId = StringIds.BANK_TITLE,
        iconResId = ResIds.BANK_ICON,
        altIconResId = ResIds.BANK_DESCRIPTION,
    )
}
