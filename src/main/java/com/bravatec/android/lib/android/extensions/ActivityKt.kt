/*
 * Extension helpers on Activity for snackbars, status bar appearance and visibility, navigator
 * lookup, typed Parcelable extras, screen size, opening settings screens, restarting and sharing.
 * The functions keep no shared state between calls. Each one works on the activity's own window,
 * intent or package name. showSnackbar turns a string resource into text and passes it to
 * customSnackbar, which hands off to the View extension on the content frame. shareImage and
 * shareText both go through shareContent, which builds an ACTION_SEND intent and wraps it in a
 * chooser.
 */
package com.bravatec.android.lib.android.extensions

import android.app.Activity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.ShareCompat
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction
import androidx.core.content.FileProvider
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import java.io.File

/**
 * Shows information using custom snackbar
 */
fun Activity.customSnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = com.google.android.material.snackbar.Snackbar.LENGTH_SHORT): Snackbar? {

    // Finds the content frame under the decor view and delegates to it. If the window, the decor
    // view or the content view is missing, the result is null and nothing is shown.
    return window?.decorView?.findViewById<View>(android.R.id.content)?.customSnackbar(
        title, textColorResId, colorResId, action, leftIcon, callback, duration)
}

/**
 * Dark Status Bar
 */
fun Activity.darkStatusBar() = window.run {
    statusBarColor = color(android.R.color.black)
    // A false value keeps the status bar icons light, so they stay readable on the black bar.
    WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = false
}

/**
 * Get Navigator
 */
fun <T : Navigator<*>> Activity.getNavigator(containerId: Int, type: Class<T>): Navigator<*>? {
    return try {
        // Any failure, for example no NavController for containerId, is printed and turned into a
        // null result.
        Navigation.findNavController(this, containerId).navigatorProvider.getNavigator(type)
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

/**
 * Get parcelable Extra
 */
fun <T : android.os.Parcelable?> Activity.getParcelableExtra(key: String, type: Class<T>): T? {
    // Returns null when the activity has no intent or the intent has no extras.
    val extras = intent?.extras ?: return null
    if (isTiramisuOrGreater()) {
        // The typed overload is used only where isTiramisuOrGreater allows it. The other branch
        // uses the untyped lookup, whose result is inferred as T.
        return extras.getParcelable(key, type)
    } else {
        return extras.getParcelable(key)
    }
}

/**
 * Get screen height
 */
val Activity.screenHeight : Int get() {
    val displayMetrics = android.util.DisplayMetrics()
    // getMetrics on the default display gives the size available to the app, so system bars may be
    // left out of heightPixels.
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

/**
 * Get screen width
 */
val Activity.screenWidth : Int get() {
    val displayMetrics = android.util.DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

/**
 * Hide status bar
 */
fun Activity.hideStatusBar() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        // From API 30 the insets controller hides the bar; if insetsController is null, nothing
        // happens.
        window.insetsController?.hide(android.view.WindowInsets.Type.statusBars())
    } else {
        // The flag is passed as both value and mask, so only the fullscreen bit changes.
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}

/**
 * Light Status Bar
 */
fun Activity.lightStatusBar() = window.run {
    statusBarColor = color(android.R.color.white)
    // A true value gives dark icons, which stay readable on the white bar.
    WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = true
}

/**
 * Open application detail settings
 */
fun Activity.openApplicationDetailsSettings() {
    // A "package" URI built from this app's package name targets this app's own details screen.
    val uri = android.net.Uri.fromParts("package", packageName, null)
    val intent = android.content.Intent().apply {
        action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = uri
    }
    startActivity(intent)
}

/**
 * Open notifications settings
 */
@Suppress("deprecation")
fun Activity.openNotificationsSettings() {
    val intent = android.content.Intent()
    intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS

    when {
        // Before Q the package and uid are also sent under these literal extra keys, alongside the
        // package extra; from Q on it uses the package extra only.
        android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q -> {
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }
        else -> {
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, packageName)
        }
    }
    startActivity(intent)
}

/**
 * Restart Activity
 */
fun Activity.restart(withoutAnimation: Boolean = true) {
    // The restart intent clears the task and relaunches the current intent's component as its new
    // root.
    val restartIntent = android.content.Intent.makeRestartActivityTask(intent?.component)
    if (withoutAnimation) {
        restartIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }
    startActivity(restartIntent)
}

/**
 * Share
 */
fun Activity.shareContent(
    dialogTitle: String,
    type: String,
    textToShare: String? = null,
    subject: String? = null,
    uriToShare: android.net.Uri? = null
) {
    val sendIntent: android.content.Intent = android.content.Intent().apply {
        // For example, a null text with a uri puts only EXTRA_STREAM. The text "hi" with a uri
        // puts only EXTRA_TEXT, and the uri is dropped. With no text and no uri, neither extra is
        // put.
        val onlyImage = textToShare.isNullOrEmpty() && uriToShare != null
        action = android.content.Intent.ACTION_SEND
        if (onlyImage) {
            putExtra(android.content.Intent.EXTRA_STREAM, uriToShare)
        } else if (!textToShare.isNullOrEmpty()) {
            putExtra(android.content.Intent.EXTRA_TEXT, textToShare)
        }
        // The subject is always put, even when it is null.
        putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
        this.type = type
    }

    // The chooser asks the user to pick a target each time and shows dialogTitle as its title.
    val shareIntent = android.content.Intent.createChooser(sendIntent, dialogTitle)
    startActivity(shareIntent)
}

/**
 * Share file
 */
fun Activity.shareFile(authorities: String, filePath : String, contentType : String? = null) {
    // The authorities value must match a FileProvider declared for the app; getUriForFile throws
    // if the file path is not covered by it.
    val uri = FileProvider.getUriForFile(this,
        authorities,
        File(filePath))
    val shareIntent = ShareCompat.IntentBuilder(this)
        .setStream(uri)
        .intent
    // The uri is set as data as well as the stream, and the read flag below grants the receiving
    // app access to it.
    shareIntent.data = uri
    if (contentType != null) shareIntent.type = contentType
    shareIntent.run {
        addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The intent starts only if some activity can handle it; otherwise the call does nothing.
        if (resolveActivity(packageManager) != null){
            startActivity(shareIntent)
        }
    }
}

/**
 * Share image
 */
fun Activity.shareImage(dialogTitle: String, uriToShare: android.net.Uri) {
    // The fixed "image/jpg" type with no text sends shareContent into its stream-only branch.
    shareContent(dialogTitle, "image/jpg", uriToShare = uriToShare)
}

/**
 * Share text
 */
fun Activity.shareText(dialogTitle: String, textToShare: String) {
    shareContent(dialogTitle, "text/plain", textToShare = textToShare)
}

/**
 * Shows information using snackbar
 */
fun Activity.showSnackbar(
    @StringRes titleResId: Int,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = com.google.android.material.snackbar.Snackbar.LENGTH_SHORT): Unit? {

    // The text colour and icon stay at their defaults. The result is null when no content view is
    // found; otherwise it is the Unit returned by show().
    return customSnackbar(getString(titleResId), colorResId = colorResId, action = action, callback = callback, duration = duration)?.show()
}
