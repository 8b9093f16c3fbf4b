package net.wellavik.checklist

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.ChecklistHandler
import net.wellavik.stubs.server.CoreHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The checklist of the API stand-in the app runs against. */
fun checklistServer(): ChecklistHandler =
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler()

/** The checklist experiment's only variant is the native one, so every bucketing id gets the native checklist. */
fun nativeChecklist() {
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<CoreHandler>()
        .experiments["checklist-web-vs-native"] = listOf("Native")
}

/** An activity to host the checklist's fragments and dialogs, as the app's main screen does. */
fun hostActivity(): AppCompatActivity =
    Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        .apply { setTheme(R.style.Theme_Wellavik) }

/** Runs the main looper until [done] holds (the app's calls answer on an I/O thread). */
fun waitUntil(done: () -> Boolean) = net.wellavik.launcher.waitUntil(500, 10, done)

/** Lets the clock pass the app's double-tap guard (SafeClickListener, one second) before a tap. */
fun afterTapGuard() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
