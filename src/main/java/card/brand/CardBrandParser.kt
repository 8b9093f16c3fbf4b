/*
 * Builds a CardBrandChoice from JSON, keeping only the nested eligibility flag.
 */
package card.brand

import card.model.CardBrandChoice

import json.models.ModelParser

import org.json.JSONObject

class CardBrandParser : ModelParser<CardBrandChoice> {

    override fun parse(json: JSONObject): CardBrandChoice {
        val cardBrandEligible =
            json.getJSONObject("card_brand_choice")
        return CardBrandChoice(
            CardBrandChoice.Eligibility(
                eligible = cardBrandEligible.getBoolean("eligible")
            )
        )
    }

    companion object
}
