package net.wellavik.launcher

import android.preference.PreferenceManager
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.InitializationState
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import net.wellavik.stubs.server.StubServer

/**
 * The Application of every Robolectric test (Robolectric takes "Test" + the manifest's Application
 * class by itself): before the app starts, it starts the stand-in server on loopback and points the
 * app's base-URL settings at it, the environment overrides that AppConfig.load reads from the
 * default preferences. The server stops with the test. A test reaches it through [server]:
 * `ApplicationProvider.getApplicationContext<TestWellavikApplication>().server`.
 */
class TestWellavikApplication : WellavikApplication() {

    val server = StubServer()

    override fun onCreate() {
        // Android starts the manifest's androidx.startup initializers (WorkManager's) before the
        // Application; Robolectric doesn't, so WorkManager is started here, afresh for each test.
        // WorkManager.initialize keeps the process's first instance (bound to the first test's
        // Application and its since deleted database), so this test's own instance is set in its
        // place.
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, Configuration.Builder().build()))
        // The design system's toast queue is process-wide: a toast whose timers went with the last
        // test's main looper would stay at its head and hold back every later toast.
        (GPToast::class.java.getDeclaredField("queue\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>)
            .let { (it.value as MutableCollection<*>).clear() }
        server.start()
        // A device has an ANDROID_ID (the trackers' customer user id); Robolectric's has none.
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        PreferenceManager.getDefaultSharedPreferences(this).edit().apply {
            ENVIRONMENT_KEYS.forEach { putString(it, server.url) }
        }.commit()
        super.onCreate()
    }

    override fun onTerminate() {
        super.onTerminate()
        server.shutdown()
        // The marketing SDK that the launcher's start work starts is process-wide: it is stopped
        // once started, so the next test's start begins afresh.
        while (SFMCSdk.getInitializationState() == InitializationState.INITIALIZING) Thread.sleep(10)
        PushFeature.tearDown()
        SFMCSdk.tearDown()
    }

    companion object {
        /** AppConfig.EnvironmentConfig: web, mobile web, API, native API and experimentation hosts. */
        val ENVIRONMENT_KEYS = listOf("webEnvironment", "mobileWebEnvironment", "apiEnvironment", "nativeApiEnvironment", "experimentationEnvironment")
    }
}
