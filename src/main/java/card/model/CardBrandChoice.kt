package card.model

import model.ModelBase

/** Whether card brand choice applies, as `card.brand.CardBrandParser` reads it from JSON. */
data class CardBrandChoice(
    val eligibility: Eligibility,
) : ModelBase {

    data class Eligibility(
        val eligible: Boolean,
    )
}
