/*
 * Forwards each brand received as a SurveyBrandListener to the handler as the result of
 * a_2.i_2(brand).
 */
package selmenix.actions

import app.survey.listeners.SurveyBrandListener
import cards.CardBrand
import com.stripe.android.customersheet.a_2

class CardBrandActionAdapter(private val viewActionHandler: (a_2) -> Unit) : SurveyBrandListener {

    override fun onBrand(brand: CardBrand) {
        viewActionHandler(a_2.i_2(brand))
    }
}
