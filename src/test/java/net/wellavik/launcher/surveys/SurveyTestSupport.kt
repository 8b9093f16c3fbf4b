package net.wellavik.launcher.surveys

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.survey.answers.SurveySdk
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds; the engine also works on background threads. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The engine is one instance per process; each test starts it afresh. */
fun resetSurveySdk() {
    SurveySdk.instance = null
    SurveySdk.initialised = false
}

fun View.findByText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findByText(text) }.firstOrNull()
    else -> null
}
