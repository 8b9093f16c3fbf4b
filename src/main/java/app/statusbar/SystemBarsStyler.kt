/*
 * Implements SystemBarController on an Android Window through WindowInsetsControllerCompat. Each
 * setter first applies the icon appearance, then, if a window exists, writes the bar color,
 * substituting transformColorForLightContent(color) when dark icons were requested but the
 * controller does not report light bars. With a null window the insets controller is null too, so
 * every call does nothing.
 */
package app.statusbar

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class SystemBarsStyler(
    private val view: View,
    private val window: Window?
) : SystemBarController {

    /**
     * Created once per instance; null exactly when window is null.
     */
    private val insetsController: WindowInsetsControllerCompat? =
        window?.let { WindowCompat.getInsetsController(it, view) }

    override fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // The check below reads the flag back after this write, so the transform applies only when
        // the write did not take effect.
        setLightStatusIcons(darkIcons)
        window ?: return
        // Dark icons requested but not reported by the insets controller: use the transformed color
        val colorToApply = if (darkIcons && insetsController?.isAppearanceLightStatusBars != true) {
            transformColorForLightContent(color)
        } else {
            color
        }

        // toArgb packs the Compose color into the Android int that statusBarColor takes.
        window.statusBarColor = colorToApply.toArgb()
    }

    override fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setLightNavigationIcons(darkIcons)
        // Runs before the null-window return because it guards the window itself.
        applyNavigationBarContrast(navigationBarContrastEnforced)
        window ?: return
        // Dark icons requested but not reported by the insets controller: use the transformed color
        val colorToApply =
            if (darkIcons && insetsController?.isAppearanceLightNavigationBars != true) {
                transformColorForLightContent(color)
            } else {
                color
            }

        window.navigationBarColor = colorToApply.toArgb()
    }

    fun applyNavigationBarContrast(enforced: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29, so earlier versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = enforced
        }
    }

    fun setLightNavigationIcons(darkIcons: Boolean) {
        // Light-appearance bars draw dark icons, so darkIcons maps directly.
        insetsController?.isAppearanceLightNavigationBars = darkIcons
    }

    fun setLightStatusIcons(darkIcons: Boolean) {
        insetsController?.isAppearanceLightStatusBars = darkIcons
    }
}
