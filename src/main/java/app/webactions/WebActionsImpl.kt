/*
 * Keeps a primary and a secondary web action, each a method, parameter and icon name, and turns
 * the secondary one into a toolbar control when refreshMenu runs. The setters only store values,
 * so the toolbar changes only on a later refreshMenu. Taps reach dispatchAction through the
 * companion handlers, which run JavaScript, open native vendor filters or pass a URL on. The
 * getters expose only the primary action.
 */
package app.webactions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.webview3.WebViewScreen
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getResourceIdFromDrawable
import com.bravatec.android.lib.android.extensions.getResourceIdFromMipmap
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import flags.FeatureFlags
import java.net.URL
import colors.ColorDimenIds

/**
 * Implementation of the web actions interface.
 */
class WebActionsImpl(
    private val appContext: Context,
    private val webScreen: WebViewScreen,
    private val flagSystemManager: FeatureFlags
) : WebActions {
    /**
     * Primary values are only stored, returned by the getters and cleared by reset.
     */
    private var primaryMethod: String? = null
    private var primaryParam: String? = null
    private var primaryIcon: String? = null
    /**
     * Secondary values drive refreshMenu; a tap dispatches only when method and param are both
     * non-null.
     */
    private var secondaryMethod: String? = null
    private var secondaryParam: String? = null
    private var secondaryIcon: String? = null

    override fun refreshMenu(clearMenu: Boolean) {
        // Without a deep-screen handler nothing happens, even when clearMenu is true.
        val controller = webScreen.getDeepScreenHandler()
        if (controller == null) {
            return
        } else {
            val toolbar: Toolbar? = webScreen.getToolbar()
            if (clearMenu && toolbar != null) {
                val menu: Menu? = toolbar.getMenu()
                if (menu != null) {
                    menu.clear()
                }
            }
            val listener: View.OnClickListener = View.OnClickListener { view: View -> WebActionsImpl.onSecondaryClick(this@WebActionsImpl, view) }
            var secondaryIcon: String? = this.secondaryIcon
            if (secondaryIcon != null) {
                // Here the icon is non-null, so the fallback below applies only to "add": it
                // becomes "prism_ic_circle_plus_filled", while other names pass through. A null
                // secondary icon adds nothing.
                if (secondaryIcon == "add") {
                    secondaryIcon = null
                }
                val localSecondaryIcon: String = secondaryIcon ?: "prism_ic_circle_plus_filled"
                // This is a case-insensitive prefix match. With the catalog flag on and no
                // destCountry query, a filter icon becomes a native icon button, and the method
                // returns before any menu item is added.
                if (localSecondaryIcon.startsWith("filter", true)
                    && this.flagSystemManager.isNativeVendorCatalogActive
                    && !this.hasDestCountryQuery(this.webScreen)
                ) {
                    this.webScreen.setIconButton(localSecondaryIcon, listener)
                    return
                }
                // The name is looked up as a mipmap first; a zero id falls back to the drawables.
                if (this.secondaryMethod != null) {
                    var iconId: Int = this.appContext.getResourceIdFromMipmap(localSecondaryIcon)
                    if (iconId == 0) {
                        iconId = this.appContext.getResourceIdFromDrawable(localSecondaryIcon)
                    }
                    val icon: Drawable? = this.appContext.drawable(iconId)
                    // If no drawable is found, no item and no listener are added.
                    if (icon != null) {
                        // The default plus icon gets plusIconTint; any other icon gets
                        // defaultIconTint.
                        val tintColorId: Int = (if (localSecondaryIcon == "prism_ic_circle_plus_filled") ColorDimenIds.plusIconTint else null)
                            ?: ColorDimenIds.defaultIconTint
                        icon.setTint(this.appContext.color(tintColorId))
                        if (toolbar != null) {
                            val menu: Menu? = toolbar.getMenu()
                            if (menu != null) {
                                // The resource id doubles as the item id, which onMenuItemClick
                                // matches to recognise this item.
                                val menuItem: MenuItem? = menu.add(0, iconId, 0, "")
                                if (menuItem != null) {
                                    menuItem.setIcon(icon)
                                    menuItem.setShowAsAction(2)
                                }
                            }
                        }
                        if (toolbar != null) {
                            toolbar.setSafeOnMenuItemClickListener { item: MenuItem ->
                                WebActionsImpl.onMenuItemClick(iconId, this@WebActionsImpl, item)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setPrimaryAction(method: String?, param: String?, icon: String?) {
        this.primaryMethod = method
        this.primaryParam = param
        this.primaryIcon = icon
    }

    override fun setSecondaryAction(method: String?, param: String?, icon: String?) {
        this.secondaryMethod = method
        this.secondaryParam = param
        this.secondaryIcon = icon
    }

    override fun getMethod(): String? {
        return this.primaryMethod
    }

    override fun getParam(): String? {
        return this.primaryParam
    }

    override fun getIcon(): String? {
        return this.primaryIcon
    }

    /**
     * Returns true when the WebView's current URL has a query containing "destCountry" as a
     * substring; e.g. "?destCountry=fr" counts. A URL without a query, or a missing WebView, gives
     * false.
     */
    private fun hasDestCountryQuery(screen: WebViewScreen): Boolean {
        val url: String?
        var hasDestCountry = false
        val webView = screen.getWebView()
        url = if (webView != null) webView.getUrl() else null
        // A malformed URL counts as having no destCountry query
        try {
            if (url != null) {
                val query: String? = URL(url).getQuery()
                if (query != null && query.contains("destCountry")) {
                    hasDestCountry = true
                }
            }
        } catch (_: Throwable) {
        }
        return hasDestCountry
    }

    /**
     * Clears both actions; the toolbar is only changed by a later refreshMenu.
     */
    override fun reset() {
        primaryMethod = null
        primaryParam = null
        primaryIcon = null
        secondaryMethod = null
        secondaryParam = null
        secondaryIcon = null
    }

    /**
     * A null or unknown action does nothing; each "_NAVBAR" name behaves like its plain one.
     */
    fun dispatchAction(action: String?, param: String?) {
        if (action == null) return

        when (action) {
            "JAVASCRIPT", "JAVASCRIPT_NAVBAR" -> {
                // The vendors filter form opens natively when the flag allows it
                if (param != null && param.contains("#app-mobile-vendors-filter-form") && flagSystemManager.isNativeVendorFilterActive) {
                    // A null vendorListScreen drops the tap, with no JavaScript fallback.
                    webScreen.vendorListScreen?.openFilters()
                } else {
                    // param goes to the handler even when null.
                    webScreen.getDeepScreenHandler()?.evaluateJavascript(param)
                }
            }

            "UPLOAD", "UPLOAD_NAVBAR" -> {
                // Upload actions are not handled here
            }

            "LINKING_NAVBAR", "LINKING" -> {
                webScreen.getDeepScreenHandler()?.onUrlChanged(param)
            }
        }
    }

    companion object {
        /**
         * Reads the secondary fields at tap time, so a later setSecondaryAction changes what a tap
         * does without a redraw.
         */
        fun onSecondaryClick(impl: WebActionsImpl, v: View) {
            if (impl.secondaryMethod != null && impl.secondaryParam != null)
                impl.dispatchAction(impl.secondaryMethod, impl.secondaryParam)
        }

        fun onMenuItemClick(iconId: Int, impl: WebActionsImpl, item: MenuItem): Boolean {
            // A match returns true even when nothing is dispatched; other item ids return false.
            if (item.itemId == iconId) {
                if (impl.secondaryMethod != null && impl.secondaryParam != null) {
                    impl.dispatchAction(impl.secondaryMethod, impl.secondaryParam)
                }
                return true
            }
            return false
        }
    }

}
