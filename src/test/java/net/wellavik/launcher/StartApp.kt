package net.wellavik.launcher

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: starts the app under Robolectric the way the launcher does (the
 * Application, then the manifest's launcher activity) and prints what its screen shows, against
 * the stand-in server that TestWellavikApplication starts, and the calls the app made to it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application: ${app.javaClass.name}")
        val server = (app as TestWellavikApplication).server
        println("API stand-in: ${server.url}")
        // A device has an ANDROID_ID (the app's customer user id); Robolectric's has none.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "start-app-device")
        // -DsignedIn=true: an account of the stand-in signed in through the app's sign-in, who has seen
        // the tutorial, whom the launcher takes to the main screen.
        if (System.getProperty("signedIn") == "true") {
            println("Signed in: " + net.wellavik.launcher.shell.signInAccount().mail)
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val name = intent.component!!.className
        val activityClass = runCatching { Class.forName(name) }.getOrNull()
        if (activityClass == null) {
            println("Launcher activity $name is not in the build yet")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(activityClass as Class<Activity>, intent).setup().get()
        ShadowLooper.idleMainLooper()
        println("Screen of ${activity.javaClass.simpleName}:")
        printTexts(activity.window.decorView, "  ")
        // The launcher routes once its start work is done, and finishes.
        val end = System.currentTimeMillis() + 30_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        val next = shadowOf(activity).nextStartedActivity
        if (next == null) {
            println("${activity.javaClass.simpleName} opened no screen")
        } else {
            val target = next.component!!.className
            println("${activity.javaClass.simpleName} opened $target" + (next.getStringExtra("URL")?.let { " (URL $it)" } ?: ""))
            val targetClass = runCatching { Class.forName(target) }.getOrNull()
            if (targetClass == null) {
                println("Screen $target is not in the build yet")
            } else {
                @Suppress("UNCHECKED_CAST")
                val screen = Robolectric.buildActivity(targetClass as Class<Activity>, next).setup().get()
                ShadowLooper.idleMainLooper()
                println("Screen of ${screen.javaClass.simpleName}:")
                printTexts(screen.window.decorView, "  ")
            }
        }
        println("Calls to the API stand-in:")
        server.log.toList().forEach { println("  $it") }
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is com.google.android.material.tabs.TabLayout) for (i in 0 until view.tabCount) {
            println("${indent}Tab $i: " + (view.getTabAt(i)?.let { it.text ?: it.contentDescription ?: it.tag } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
