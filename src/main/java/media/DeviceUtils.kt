package media

import android.content.Context
import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DeviceUtils {
    /** A tablet has a smallest width of 600 dp or more. */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** The same check from the view's resources (`app.insets.WindowInsetsHelper`). */
    fun isTablet(resources: Resources): Boolean = resources.configuration.smallestScreenWidthDp >= 600
}

/** The name of a new camera photo, from the time it is taken. */
fun createImageFileName(context: Context): String =
    "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
