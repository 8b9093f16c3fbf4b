/*
 * Sets an active flag 300000 ms (five minutes) after startTimer, using a java.util.Timer; isActive
 * reads the flag, and stopTimer cancels the pending task and resets the flag to false.
 */
package net.wellavik.launcher.utils

import java.util.Timer
import java.util.TimerTask

class SessionTimeoutTimer : ActivityTransitionManager {

  private var timer: Timer? = null
  private var timerTask: TimerTask? = null
  /**
   * Volatile because the Timer's own thread writes this flag while other threads read it.
   */
  @Volatile
  private var active = false

  override fun startTimer() {
    timer = Timer()
    timerTask = object : TimerTask() {
      override fun run() {
        active = true
      }
    }
    timer?.schedule(timerTask, 300000L)
  }

  override fun isActive(): Boolean = active

  override fun stopTimer() {
    timerTask?.cancel()
    timer?.cancel()
    active = false
  }
}
