package net.wellavik.checklist

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.ChecklistHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The checklist of the API stand-in the app runs against. */
fun checklistServer(): ChecklistHandler =
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler()

/** An activity to host the checklist's fragments and dialogs, as the app's main screen does. */
fun hostActivity(): AppCompatActivity =
    Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        .apply { setTheme(R.style.Theme_Wellavik) }

/** Runs the main looper until [done] holds (the app's calls answer on an I/O thread). */
fun waitUntil(done: () -> Boolean) = net.wellavik.launcher.waitUntil(500, 10, done)

/** Lets the clock pass the app's double-tap guard (SafeClickListener, one second) before a tap. */
fun afterTapGuard() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
