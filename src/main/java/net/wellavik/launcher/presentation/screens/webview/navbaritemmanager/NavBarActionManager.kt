/*
 * Keeps the last nav bar item parsed from a JSON string and answers questions about it. handleData
 * replaces the stored item and clearParams empties it. Every getter reads that single item, so
 * results follow whichever call came last. The action getters convert the item's untyped action
 * field to a typed Action anew on each call. getIcon picks a URL, drawable or text icon from the
 * action type and button fields.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.content.Context
import android.webkit.URLUtil
import com.google.gson.JsonElement
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getDrawableFromMipmap
import com.bravatec.android.lib.base.interfaces.Converter
import timber.log.Timber
import resources.DrawableIds

class NavBarActionManager(
    private val appContext: Context
): NavBarActionHandler, Converter {

    private val logTag: String = "NavBarActionItemManager"
    /**
     * Changed only through setCurrentItem; null means no item, and every getter then returns null.
     */
    private var currentItem: NavBarActionItem? = null

    override fun handleData(data: String) {
        Timber.tag(logTag).d("Data: $data")
        setCurrentItem(
            try {
                data.convertFromJsonRaw(NavBarActionItem::class)
            } catch (e: Throwable) {
                null
            }
        )
        Timber.tag(logTag)
            .d(
                "NavBarItem: buttonIcon: ${getCurrentItem()?.buttonIcon}, " +
                        "buttonText: ${getCurrentItem()?.buttonText}, " +
                        "buttonBadgeNumber: ${getCurrentItem()?.buttonBadgeNumber}, " +
                        "actionType: ${getCurrentItem()?.actionType}"
            )
        getCurrentItem()?.run {
            // Only logs; an actionType outside the three known strings logs nothing further.
            when {
                isJavascriptAction() ->
                    Timber.tag(logTag)
                        .d("Web action: ${getWebAction()?.jsAction}")
                isShareAction() ->
                    Timber.tag(logTag)
                        .d("Share action: ${getShareContent()?.text}, ${getShareContent()?.dialogTitle}, ${getShareContent()?.subject}, ${getShareContent()?.gaTrackClick}")
                isModalAction() ->
                    Timber.tag(logTag)
                        .d("Modal action: ${getOpenModalAction()?.url}")
            }
        }
    }

    override fun getCurrentItem(): NavBarActionItem? = currentItem

    override fun getOpenModalAction(): Action.NativeAction.OpenModal? {
        // No actionType check here: the same action object is converted to whichever class is
        // asked for. Callers pick the getter that matches isModalAction, isJavascriptAction or
        // isShareAction.
        val element: JsonElement? = getCurrentItem()?.action?.toJsonElement
        element?.let {
            return it.jsonTo(Action.NativeAction.OpenModal::class)
        } ?: return null
    }

    override fun getWebAction(): Action.WebAction? {
        val element: JsonElement? = getCurrentItem()?.action?.toJsonElement
        element?.let {
            return it.jsonTo(Action.WebAction::class)
        } ?: return null
    }

    override fun getShareContent(): Action.NativeAction.ShareContent? {
        val element: JsonElement? = getCurrentItem()?.action?.toJsonElement
        element?.let {
            return it.jsonTo(Action.NativeAction.ShareContent::class)
        } ?: return null
    }

    private fun setCurrentItem(actionItem: NavBarActionItem?) {
        currentItem = actionItem
    }

    override fun clearParams() {
        Timber.tag(logTag).d("cleanPreviousParams")
        setCurrentItem(null)
    }

    override fun getIcon(): NavBarIcon? =
        getCurrentItem()?.let { navItem ->
            when {

                navItem.isModalAction() ||
                        navItem.isJavascriptAction() -> {
                    when {
                        // For modal and JavaScript items buttonIcon takes precedence. A valid URL,
                        // such as an https address, becomes UrlIcon, and anything else is looked
                        // up as a mipmap name. buttonText is used only when buttonIcon is null.
                        navItem.buttonIcon != null -> {
                            when {
                                 URLUtil.isValidUrl(navItem.buttonIcon) -> {
                                     NavBarIcon.NavBarIconSource.UrlIcon(navItem.buttonIcon)
                                 }
                                else -> {
                                    NavBarIcon.NavBarIconSource.DrawableIcon(appContext.getDrawableFromMipmap(navItem.buttonIcon))
                                }
                            }
                        }
                        navItem.buttonText != null -> {
                            NavBarIcon.TextIcon(navItem.buttonText)
                        }
                        else -> null
                    }
                }

                // Share items ignore buttonIcon and buttonText and always get the fixed share
                // drawable.
                navItem.isShareAction() -> {
                    NavBarIcon.NavBarIconSource.DrawableIcon(appContext.drawable(DrawableIds.shareIcon))
                }
                else -> null
            }
        }
}
