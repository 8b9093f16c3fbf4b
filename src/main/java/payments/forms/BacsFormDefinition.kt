/*
 * Supplies the form section for Bacs, pairing BacsDefinition with its title and icon resources.
 */
package payments.forms

import payments.elements.SharedDataSpec
import payments.model.FormSection
import payments.resources.ResIds
import payments.resources.StringIds
import payments.spec.FormRepository
import payments.spec.FormSpec

/**
 * [FormSpec.FormSpecFactory] for Bacs.
 */
internal object BacsFormDefinition :
    FormSpec.FormSpecFactory {

    /**
     * Passes the caller's shared data spec through unchanged; metadata is not read, and no
     * alternate icon is set.
     */
    override fun createDefinition(
        metadata: FormRepository,
        sharedDataSpec: SharedDataSpec
    ): FormSection = FormSection(
        definition = BacsDefinition,
        sharedDataSpec = sharedDataSpec,
        labelResId = StringIds.BACS_TITLE,
        iconResId = ResIds.BACS_DESCRIPTION,
        altIconResId = null,
    )
}
