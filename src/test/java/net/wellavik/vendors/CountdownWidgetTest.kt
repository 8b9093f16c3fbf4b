package net.wellavik.vendors

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.R
import net.wellavik.planner.features.widgets.providers.countdown.CountdownMediumWidget
import net.wellavik.planner.features.widgets.providers.countdown.CountdownSmallWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CountdownWidgetTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun widgetsCountDownToTheWeddingOfTheSignedInUser() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The launcher the widgets open is the shell's; a plain activity stands for it here.
        loadKoinModules(module { single<Class<out Activity>>(named("widgetDestinationActivity")) { AppCompatActivity::class.java } })
        val wedding = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TimeUnit.DAYS.toSeconds(45) + TimeUnit.HOURS.toSeconds(3)
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
            .putBoolean("user_auth", true).putLong("user_wedding_date", wedding).commit()
        val manager = shadowOf(AppWidgetManager.getInstance(context))

        val small = manager.getViewFor(manager.createWidget(CountdownSmallWidget::class.java, R.layout.countdown_widget_small))
        assertEquals("45", small.findViewById<TextView>(R.id.days_value).text.toString())

        val medium = manager.getViewFor(manager.createWidget(CountdownMediumWidget::class.java, R.layout.countdown_widget_medium))
        assertEquals("1", medium.findViewById<TextView>(R.id.months_value).text.toString())
        assertEquals("15", medium.findViewById<TextView>(R.id.days_value).text.toString())
    }
}
