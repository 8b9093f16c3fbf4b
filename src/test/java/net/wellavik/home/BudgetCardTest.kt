package net.wellavik.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import budget.BudgetListener
import cards.detailed.DetailedCardPresenter
import databinding.DetailedCardBinding
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.ChecklistHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home's budget card: the budget's costs from the API, shown on the detailed card. */
@RunWith(RobolectricTestRunner::class)
class BudgetCardTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun budgetCardShowsTheEstimatedAndFinalCostsAsItsTwoRows() {
        val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<ChecklistHandler>()
        server.budgets += ChecklistHandler.Budget(server.newId(), "Flowers", 1, 250f)
        val card = GlobalContext.get().get<BudgetListener>()
        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val budget = card.resultLiveData.value!!.value

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val presenter = DetailedCardPresenter(DetailedCardBinding.inflate(LayoutInflater.from(activity), null, false))
        val view = presenter.itemView
        presenter.state = ScreenState.Loading
        with(presenter) { budget.bind(isRetina = true) }
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        assertEquals("Budget", presenter.message)
        assertEquals(listOf("Estimated cost", "250.00 €", "Final cost", "0.00 €"),
            listOf(text(R.id.detailed_card_first_label), text(R.id.detailed_card_first_value), text(R.id.detailed_card_second_label), text(R.id.detailed_card_second_value)))
        assertEquals("Estimated cost: 250.00 €", view.findViewById<View>(R.id.detailed_card_first_detail).contentDescription)
        assertEquals(budget.buttonTitle, text(R.id.detailed_card_title))
    }
}
