/*
 * Ticks once per second with the time between now and a target Calendar. start stores the target
 * and listener and subscribes to an RxJava interval. Each tick reads currentCountDown, which
 * computes the fields, reports the state through onStateChanged and then passes the snapshot to
 * onTick. stop clears the target and disposes the subscription.
 */
package app.countdown

import io.reactivex.rxjava3.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class CountDownTimer {
    private var targetDate: Calendar? = null
    private var listener: CountDownListener? = null

    private var subscription: Disposable = Disposable.empty()

    private val currentCountDown: CountDown
        get() {
            val targetDateCalendar = targetDate
            if (targetDateCalendar == null) {
                notifyState(CountDownState.Upcoming)
                return CountDown(0, 0, 0, 0, CountDownState.Upcoming)
            }

            val today = Calendar.getInstance()
            val initialTime: Long
            val finalTime: Long

            // Subtracting the earlier instant from the later one keeps diff non-negative for both
            // future and past targets.
            if (today.before(targetDateCalendar)) {
                initialTime = targetDateCalendar.timeInMillis
                finalTime = today.timeInMillis
            } else {
                initialTime = today.timeInMillis
                finalTime = targetDateCalendar.timeInMillis
            }

            val diff = initialTime - finalTime

            // Each unit is reduced modulo the next larger one: 93,784,000 ms gives 1 day, 26 % 24
            // = 2 hours, 1563 % 60 = 3 minutes and 93784 % 60 = 4 seconds.
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            val hours = TimeUnit.MILLISECONDS.toHours(diff) % hoursPerDay
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % minutesPerHour
            val seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % secondsPerMinute

            // Any gap under 24 hours, before or after the target, counts as SameDay.
            val state = when {
                days == 0L -> CountDownState.SameDay
                today.before(targetDateCalendar) -> CountDownState.Upcoming
                else -> CountDownState.Past
            }

            notifyState(state)
            return CountDown(days, hours, minutes, seconds, state)
        }

    fun start(date: Calendar?, onCountDownListener: CountDownListener) {
        targetDate = date
        listener = onCountDownListener

        val disposable = Observable
            .interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { listener?.onTick(currentCountDown) },
                { Timber.e(it) }
            )
        subscription = disposable
    }

    private fun notifyState(countDownState: CountDownState) {
        listener?.onStateChanged(countDownState)
    }

    fun stop() {
        targetDate = null
        subscription.dispose()
    }

    interface CountDownListener {
        fun onTick(countDown: CountDown)

        fun onStateChanged(countDownState: CountDownState)
    }
}
