package home

import app.countdown.CountDown
import app.countdown.CountDownState
import app.countdown.CountDownTimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

class CountDownTest {

    private fun firstTick(date: Calendar?): CountDown {
        val ticks = CopyOnWriteArrayList<CountDown>()
        val timer = CountDownTimer()
        timer.start(date, object : CountDownTimer.CountDownListener {
            override fun onTick(countDown: CountDown) { ticks += countDown }
            override fun onStateChanged(countDownState: CountDownState) = Unit
        })
        val until = System.currentTimeMillis() + 5_000
        while (ticks.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(50)
        timer.stop()
        assertTrue("no tick", ticks.isNotEmpty())
        return ticks.first()
    }

    @Test
    fun countsDownToTheWeddingAndTellsTheDayAndAfter() {
        val inThreeDays = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 3); add(Calendar.HOUR_OF_DAY, 5) }
        firstTick(inThreeDays).let { assertEquals(CountDownState.Upcoming to 3L, it.state to it.days) }

        // Anything under a day away, before or after, is the day itself.
        val inTwoHours = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        firstTick(inTwoHours).let { assertEquals(CountDownState.SameDay to 1L, it.state to it.hours) }

        val lastWeek = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -7) }
        firstTick(lastWeek).let { assertEquals(CountDownState.Past to 7L, it.state to it.days) }

        // With no date the countdown stays at zero, upcoming.
        firstTick(null).let { assertEquals(CountDownState.Upcoming, it.state); assertEquals("0" to "00", it.daysText to it.hoursText) }
    }
}
