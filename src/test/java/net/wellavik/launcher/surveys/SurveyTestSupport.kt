package net.wellavik.launcher.surveys

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.survey.answers.SurveySdk
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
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

/**
 * The server's [answers] by their survey point, checking that exactly [points] were answered. Each answer is saved
 * in its own coroutine, so they may reach the server in any order.
 */
fun answersByPoint(answers: List<String>, vararg points: Long): Map<Long, JsonObject> {
    val parsed = answers.map { JsonParser.parseString(it).asJsonObject }
    assertEquals(points.toList(), parsed.map { it["survey_point_id"].asLong }.sorted())
    return parsed.associateBy { it["survey_point_id"].asLong }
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
