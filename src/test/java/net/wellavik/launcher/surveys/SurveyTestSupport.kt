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
        // Frames (layout of lists) are posted ahead of the looper's clock: move it on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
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

/** Taps the list row that shows [text]. */
fun View.clickRow(text: String) {
    var view = findByText(text)!!
    while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
    view.performClick()
}
