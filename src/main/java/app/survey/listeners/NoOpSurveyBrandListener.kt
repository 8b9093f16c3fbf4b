/*
 * Listener that accepts a card brand and does nothing with it.
 */
package app.survey.listeners

import brands.CardBrand

object NoOpSurveyBrandListener : SurveyBrandListener {
    override fun onBrand(brand: CardBrand) = Unit
}
