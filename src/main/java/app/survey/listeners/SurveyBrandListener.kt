/*
 * Single-method callback receiving a card brand; a lambda can implement it.
 */
package app.survey.listeners

import brands.CardBrand

fun interface SurveyBrandListener {
    fun onBrand(brand: CardBrand)
}
