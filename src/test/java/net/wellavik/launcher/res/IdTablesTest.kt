package net.wellavik.launcher.res

import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The first-commit id tables keep their values: each one names a resource that aapt placed there. */
@RunWith(RobolectricTestRunner::class)
class IdTablesTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyTableValueNamesAResource() {
        val resources = ApplicationProvider.getApplicationContext<android.app.Application>().resources
        val tables = listOf(
            "app.res.DrawableIds", "app.res.LayoutGroupIds", "app.res.LayoutIds", "app.res.StringIds",
            "app.res.StyleIds", "app.res.ViewIds", "app.res.XmlIds",
            "app.resources3.AnimatorRes", "app.resources3.DimenRes", "app.resources3.DrawableRes",
            "app.resources3.IdRes", "app.resources3.LayoutRes", "app.resources3.MipmapRes",
            "app.resources3.StringRes", "app.resources3.StyleRes", "app.resources3.ViewIdRes",
            "app.ids.DrawableIds", "app.ids.LayoutIds", "app.ids.StringIds", "app.ids.StyleIds", "app.ids.ViewIds",
            "app.survey.answers.StringIds", "app.survey.answers.DrawableIds", "app.survey.answers.DimenIds",
            "app.survey.answers.ColorIds", "app.survey.answers.ThemeAttrs", "app.survey.answers.AttrIds",
        )
        val missing = mutableListOf<String>()
        var checked = 0
        for (table in tables) {
            for (field in Class.forName(table).declaredFields) {
                val ids = when (val value = field.get(null)) {
                    is Int -> listOf(value)
                    is IntArray -> value.toList()
                    else -> emptyList()
                }
                for (id in ids.filter { it ushr 24 == 0x7f }) {
                    checked++
                    try {
                        resources.getResourceName(id)
                    } catch (e: Resources.NotFoundException) {
                        missing += "$table.${field.name}"
                    }
                }
            }
        }
        assertEquals(emptyList<String>(), missing)
        assertEquals(true, checked > 900)
    }
}
