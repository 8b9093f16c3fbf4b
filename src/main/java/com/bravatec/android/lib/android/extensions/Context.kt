/*
 * Extension functions on Context for loading resources and images, building and showing alert
 * dialogs, starting intents and activities, handling the soft keyboard, and reading app, device
 * and locale details. Several entry points first check isValid(), so that Glide work and dialogs
 * are skipped for a null, finishing or destroyed Activity. sendIntentUrl feeds sendIntentUri and
 * reports success as a Boolean. openPlayStore and the fallbacks in rateApp depend on that result.
 * Name-based resource lookups go through getResourceId and then drawable. Keyboard helpers share
 * hideKeyboard, which hideKeyboardWhenTapOutside reaches through its recursive touch listeners.
 */
package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.GET_ACTIVITIES
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupMenu

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.bravatec.android.lib.android.R
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonBase
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.classes.AlertDialogItems

import com.bravatec.android.lib.base.extensions.capitalize

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

// <editor-fold defaultstate="collapsed" desc="## Context's extensions">

/**
 * Function that close the keyboard
 */
@Suppress
fun Context.closeKeyboard() {
    // Passes no view to hideKeyboard, so only the Activity root-content branch can act; any other
    // kind of context does nothing.
    hideKeyboard()
}

/**
 * Redefinition of color(int) function to make sure is from a valid context
 */
fun Context.color(@ColorRes colorResId: Int) = try {
    // Any Throwable from the lookup, such as an unknown id, is printed and replaced by
    // Color.TRANSPARENT (0), so callers always get an Int.
    ContextCompat.getColor(this, colorResId)
} catch (t: Throwable) {
    t.printStackTrace()
    Color.TRANSPARENT
}

/**
 * Redefinition of drawable(int) function to make sure is from a valid context
 */
fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? =
    try {
        // Only Resources.NotFoundException is turned into null; other exceptions still reach the
        // caller.
        ContextCompat.getDrawable(this, drawableResId)
    } catch (e: Resources.NotFoundException) {
        null
    }

/**
 * The name is first mapped through getResourceName and then looked up in this app's package;
 * getIdentifier gives 0 when nothing matches, and the catch also yields 0.
 */
@SuppressLint("DiscouragedApi")
private fun Context.getResourceId(name: String?, type: String): Int {
    return try {
        val resourceName = name.getResourceName()
        resources.getIdentifier(resourceName, type, packageName)
    } catch (e: Resources.NotFoundException) {
        0
    }
}

/**
 * The type string picks the resource folder; "mipmap" here and "drawable" in the next function.
 */
fun Context.getResourceIdFromMipmap(name: String?): Int =
    getResourceId(name, "mipmap")

fun Context.getResourceIdFromDrawable(name: String?): Int =
    getResourceId(name, "drawable")

/**
 * Chains the name lookup into drawable, so an unknown name ends up as null and not as an
 * exception.
 */
fun Context.getDrawableFromMipmap(name: String?): Drawable? =
    drawable(getResourceIdFromMipmap(name))

fun Context.getDrawable(name: String?): Drawable? =
    drawable(getResourceIdFromDrawable(name))

/**
 * Loads a drawable from an asset file, scaled to the given size
 */
fun Context.getDrawableFromAssetWithSize(asset: String, size: Int): Drawable? =
    runCatching {
        // `use` closes the asset stream. Only decodes that produce a BitmapDrawable are scaled;
        // any other result gives null. The same size is used for width and height, so a 200x100
        // image with size 64 becomes 64x64. Any failure, such as a missing asset, is printed and
        // returns null.
        assets.open(asset).use { stream ->
            (Drawable.createFromStream(stream, null) as? BitmapDrawable)?.bitmap?.let { bitmap ->
                BitmapDrawable(
                    resources,
                    Bitmap.createScaledBitmap(bitmap, size, size, true)
                )
            }
        }
    }.getOrElse {
        it.printStackTrace()
        null
    }

/**
 * Function that checks if context is not null and, for an activity, that it is not finishing or destroyed
 */
fun Context?.isValid() =
    when (this) {
        is Activity -> isDestroyed.not() && isFinishing.not()
        // A null context is never valid, while a non-Activity context is always treated as valid.
        null -> false
        else -> true
    }

/**
 * Function that checks if the app is running debug
 */
fun Context.isAppDebuggable(): Boolean =
    applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/**
 * Loads asynchronously through Glide and reports only through the optional callbacks; when the
 * context is not valid, no callback is ever called.
 */
fun Context.loadUriInBitmap(
    uri: Uri,
    onResourceReady: ((Bitmap) -> Unit)? = null,
    onLoadCleared: (() -> Unit)? = null,
    onLoadFailed: (() -> Unit)? = null,
    options: RequestOptions? = null,
) {
    if (isValid()) {
        Glide.with(this).asBitmap()
            .load(uri)
            .apply(options ?: RequestOptions())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onResourceReady?.invoke(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    onLoadCleared?.invoke()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onLoadFailed?.invoke()
                }
            })
    }
}

// Show Alert

fun Context.buildAlertDialog(
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    items: AlertDialogItems? = null,
    isCancelable: Boolean = true,
    negativeButton: AlertDialogButtonBase? = null,
    positiveButton: AlertDialogButtonBase? = null,
    neutralButton: AlertDialogButtonBase? = null,
    onCancelListener: (DialogInterface.OnCancelListener)? = null
) = buildAlertDialog(
    title?.let { getString(it) },
    message?.let { getString(it) },
    items,
    isCancelable,
    negativeButton,
    positiveButton,
    neutralButton,
    onCancelListener
)

fun Context.buildAlertDialog(
    titleString: String? = null,
    messageString: String? = null,
    items: AlertDialogItems? = null,
    isCancelable: Boolean = true,
    negativeButton: AlertDialogButtonBase? = null,
    positiveButton: AlertDialogButtonBase? = null,
    neutralButton: AlertDialogButtonBase? = null,
    onCancelListener: (DialogInterface.OnCancelListener)? = null
) = AlertDialog.Builder(this)
    .apply {
        titleString?.let { setTitle(it) }
        messageString?.let { setMessage(it) }
        // The item list is converted to an array, and the shared listener receives the index of
        // the tapped row.
        items?.let { setItems(it.items.toTypedArray(), it.listener) }
        setCancelable(isCancelable)
        // Only AlertDialogButton and AlertDialogButtonWithString are applied; null or any other
        // AlertDialogButtonBase subtype leaves that button out.
        when (negativeButton) {
            is AlertDialogButton -> setNegativeButton(negativeButton.title, negativeButton.listener)
            is AlertDialogButtonWithString -> {
                setNegativeButton(negativeButton.title, negativeButton.listener)
            }
            else -> {}
        }
        when (positiveButton) {
            is AlertDialogButton -> setPositiveButton(positiveButton.title, positiveButton.listener)
            is AlertDialogButtonWithString -> {
                setPositiveButton(positiveButton.title, positiveButton.listener)
            }
            else -> {}
        }
        when (neutralButton) {
            is AlertDialogButton -> setNeutralButton(neutralButton.title, neutralButton.listener)
            is AlertDialogButtonWithString -> {
                setNeutralButton(neutralButton.title, neutralButton.listener)
            }
            else -> {}
        }
        // A null listener is passed through as it is.
        setOnCancelListener(onCancelListener)
    }

fun Context.showAlertDialog(
    titleString: String? = null,
    messageString: String? = null,
    items: AlertDialogItems? = null,
    isCancelable: Boolean = true,
    negativeButton: AlertDialogButtonBase? = null,
    positiveButton: AlertDialogButtonBase? = null,
    neutralButton: AlertDialogButtonBase? = null,
    onCancelListener: (DialogInterface.OnCancelListener)? = null,
    customTitle: Boolean = true,
    messageLineSpacing: Float? = 6f
) {
    // An invalid context shows nothing, which avoids showing a dialog on a finishing or destroyed
    // Activity.
    if (isValid()) {
        val builder = buildAlertDialog(
            titleString,
            messageString,
            items,
            isCancelable,
            negativeButton,
            positiveButton,
            neutralButton,
            onCancelListener
        )

        // customTitle defaults to true and inflates view_alert_title with the title text, using ""
        // when titleString is null.
        if (customTitle) {
            val viewLayoutInflater: LayoutInflater = LayoutInflater.from(this)
            builder.customTitle(
                viewLayoutInflater,
                R.layout.view_alert_title,
                R.id.title,
                titleString ?: ""
            )
        }

        // A non-null spacing (6f by default) shows the dialog and passes the spacing to
        // customMessage on the returned dialog; a null spacing just shows it.
        messageLineSpacing?.let { spacing ->
            builder.show()?.customMessage(spacing)
        } ?: builder.show()
    }
}

val Context.appVersion: String
    get() {
        return try {
            // Flags 0 reads basic package info. A null versionName or an unknown package both give
            // "", and the second case also prints the stack trace.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            @Suppress("ReplaceNotNullAssertionWithElvisReturn")
            packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // When the model already begins with the manufacturer, only the model is used, so the
    // manufacturer name does not appear twice. Otherwise the capitalized manufacturer is prefixed
    // to the model.
    return if (model.startsWith(manufacturer)) {
        model.capitalize
    } else {
        "${manufacturer.capitalize} $model"
    }
}

/**
 * Extension function to open the app Playstore page
 */

fun Context.openPlayStore(packageName: String = this.packageName) {
    // The `||` short-circuits: the market: URI is tried first, and the web URL is tried only when
    // no activity handled it. The final Boolean is discarded.
    sendIntentUrl("market://details?id=$packageName") ||
        sendIntentUrl("https://play.google.com/store/apps/details?id=$packageName")
}

/**
 * Launch a phone call with the phone given
 */
fun Context.phoneCallTo(phone: String) {
    // The ACTION_VIEW intent with a tel: URI opens the dialer with the number rather than placing
    // the call. If no app handles it, nothing happens.
    val phoneIntentUrl: Uri = "tel:$phone".toUri()
    sendIntentUri(phoneIntentUrl)
}

/**
 * Extension fun to obtain a bitmap from an URI, this runs an operation, so it's blocking to launch
 * in a background thread to avoid performance issues.
 */
fun Context.getBitmapFromUri(
    uri: Uri,
    width: Int? = null,
    height: Int? = null
): Bitmap? =
    if (isValid()) {
        // Blocks on get() until Glide finishes, so it must run off the main thread. Loader
        // exceptions propagate to the caller.
        Glide.with(this).asBitmap()
            .load(uri)
            .run {
                // The size is only applied when both dimensions are given; otherwise the bitmap
                // keeps the size Glide decodes.
                if (width != null && height != null) {
                    submit(width, height).get()
                } else {
                    submit().get()
                }
            }
    } else {
        null
    }

/**
 * Extension property to obtain the clipboardManager
 */

val Context.clipboardManager: ClipboardManager?
    get() {
        // Null when the system cannot supply the service.
        return ContextCompat.getSystemService(this, ClipboardManager::class.java)
    }

val Context.customerUserId: String
    get() {
        // Returns the Settings.Secure.ANDROID_ID value as is, with no fallback.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

/**
 * Function that restricts the intent to this app's package
 */
fun Context.convertIntentToExplicit(intent: Intent): Intent {
    // Mutates and returns the same Intent instance, limiting resolution to components in this
    // app's package.
    intent.setPackage(packageName)
    return intent
}

/**
 * Function that checks if the device is in portrait orientation
 */
fun Context.isPortraitMode(): Boolean {
    val configuration = resources.configuration
    // ORIENTATION_LANDSCAPE and ORIENTATION_UNDEFINED both give false.
    return Configuration.ORIENTATION_PORTRAIT == configuration.orientation
}

/**
 * Function that returns if we are in a device with small screen (density below 320 dpi)
 */
fun Context.isSmallScreen() = resources.displayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH

/**
 * Errors from parsing the URL, or any throwable from sendIntentUri other than
 * ActivityNotFoundException, become false.
 */
fun Context.sendIntentUrl(url: String, type: String? = null) = try {
    val uri = url.toUri()
    sendIntentUri(uri, type)
} catch (@Suppress("SwallowedException") t: Throwable) {
    false
}

fun Context.sendIntentUri(
    uri: Uri,
    type: String? = null
) = try {
    val intent = Intent(Intent.ACTION_VIEW)
    // setDataAndType is needed because assigning data alone clears any MIME type on the Intent.
    if (type != null) {
        intent.setDataAndType(uri, type)
    } else {
        intent.data = uri
    }
    // Returns true once an activity was started; ActivityNotFoundException means no app can handle
    // the URI and yields false.
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

/**
 * References are resolved (resolveRefs = true), and `.float` reads the raw data as a float, so the
 * result is only meaningful for float-typed dimen resources.
 */
fun Context.getFloatFromDimens(@DimenRes resource: Int) =
    TypedValue().apply {
        resources.getValue(
            resource,
            this,
            true
        )
    }.float

/**
 * To read an asset file
 * */

fun Context.readAsset(path: String) = try {
    // Lines are joined with '\n' and no trailing newline is kept, so "a\nb\n" reads as "a\nb" and
    // an empty file as "". A missing asset or read error gives null.
    assets.open(path).use { inputStream ->
        BufferedReader(InputStreamReader(inputStream)).use { reader ->
            val stringBuilder = StringBuilder(reader.readLine() ?: "")
            var line: String? = reader.readLine()
            while (line != null) {
                stringBuilder.append('\n')
                stringBuilder.append(line)
                line = reader.readLine()
            }
            stringBuilder.toString()
        }
    }
} catch (@Suppress("SwallowedException") e: Exception) {
    null
}

/*
* Function to open another Activity
* */

fun Context.startActivity(
    destinationActivity: Class<out Activity>,
    data: Uri? = null,
    extras: Bundle? = null,
    removePreviousActivities: Boolean = false
) {
    val intent = Intent(this, destinationActivity)
    data?.let { intent.data = it }
    extras?.let { intent.putExtras(it) }
    // Assigning flags replaces any existing ones; CLEAR_TASK with NEW_TASK leaves the destination
    // as the only activity in its task.
    if (removePreviousActivities) {
        intent.flags = FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
    }
    startActivity(intent)
}

fun Context.backToActivity(
    destinationActivity: Class<out Activity>,
    data: Uri? = null,
    extras: Bundle? = null
) {
    val intent = Intent(this, destinationActivity)
    data?.let { intent.data = it }
    extras?.let { intent.putExtras(it) }
    // CLEAR_TOP finishes the activities above an existing destination instance. Without
    // SINGLE_TOP, that instance is also recreated and not reused.
    intent.flags = FLAG_ACTIVITY_CLEAR_TOP
    startActivity(intent)
}

fun Context.startActivityForResult(
    destinationActivity: Class<out Activity>,
    data: Uri? = null,
    extras: Bundle? = null,
    callback: ActivityResultLauncher<Intent>
) {
    val intent = Intent(this, destinationActivity)
    data?.let { intent.data = it }
    extras?.let { intent.putExtras(it) }
    // The launcher must already be registered through registerForActivityResult; this only builds
    // the explicit Intent and launches it.
    callback.launch(intent)
}

fun <I> Context.startActivityForResult(
    input: I,
    callback: ActivityResultLauncher<I>
) {
    // The receiver is not used; the input goes straight to the launcher's contract.
    callback.launch(input)
}

/**
 * Function that let rate app
 * @param onSuccessTask -> in normal scenario if the user success providing the rating, for testing propose
 * @param onNotSuccessTask -> in normal scenario if the user decide not to provide or cancel the rating, for testing propose
 * @param onFailureTask -> in normal scenario if the reviews flow fails , for testing propose
 * @param failSilently -> default false, if false in case of errors will try to show the Play Store (do not use it with testing account)
 * */
@SuppressLint("TaskMainThread")
fun Context.rateApp(
    failSilently: Boolean = false,
    onSuccessTask: (() -> Unit)? = null,
    onNotSuccessTask: ((Exception?) -> Unit)? = null,
    onFailureTask: ((Exception) -> Unit)? = null
) {
    val manager = ReviewManagerFactory.create(this)
    // requestReviewFlow is asynchronous; both listeners below run when the task ends.
    val request = manager.requestReviewFlow()

    request
        .addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Launching the review flow needs an Activity. For any other context, the code
                // goes to the Play Store unless failSilently is set.
                val reviewInfo: ReviewInfo = task.result

                (this as? Activity)?.let { activity ->
                    manager.launchReviewFlow(activity, reviewInfo)
                        .addOnFailureListener { e ->
                            Log.d("RATE", e.toString())
                            val context = if (failSilently) null else activity
                            context?.openPlayStore()
                        }
                }
                    ?: run {
                        val context = if (failSilently) null else this
                        context?.openPlayStore()
                    }

                // Called as soon as the flow is launched, without waiting for launchReviewFlow. It
                // is also called when the context was not an Activity.
                onSuccessTask?.invoke()
            } else if (task.exception == null) {
                Log.d("RATE", task.exception.toString())
                // When the request task ends unsuccessfully without an exception, this opens the
                // Play Store unless failSilently is set, then reports it. Failures with an
                // exception are handled by the failure listener.
                val context = if (failSilently) null else this
                context?.openPlayStore()
                onNotSuccessTask?.invoke(task.exception)
            }
        }
        .addOnFailureListener { e ->
            Log.d("RATE", e.toString())
            val context = if (failSilently) null else this
            context?.openPlayStore()
            onFailureTask?.invoke(e)
        }
}

@JvmOverloads
fun Context.hideKeyboard(view: View? = null) {
    // Any exception thrown while setting up is swallowed and not reported.
    runCatching {
        // With a view, the work is posted to the view's queue so it runs once the view is
        // attached. Without a view, only an Activity context hides the keyboard, using the window
        // token of its android.R.id.content root.
        view?.post {
            // A ContextThemeWrapper is unwrapped so that an Activity behind it can still provide
            // its decor view.
            val context = (this as? ContextThemeWrapper)?.baseContext ?: this
            // The view's own token is preferred, then the Activity's decor view token; if neither
            // is available, an error is logged and nothing is hidden.
            val windowToken = view.windowToken ?: (context as? Activity ?: run {
                Log.e("Context.hideKeyboard", "This context is not from a activity or fragment and no view was specified")
                return@run null
            })?.window?.decorView?.windowToken
            if (windowToken != null) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
            }
            // Focus is cleared even when no token was found.
            view.clearFocus()
        } ?: run {
            (this as? Activity)?.findViewById<View>(android.R.id.content)?.let { rootView ->
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
                    imm.hideSoftInputFromWindow(rootView.windowToken, 0)
                }
            }
        }
    }
}

fun Context.showKeyboard(editText: EditText) {
    // Waits TIME_DELAY_SHOW_KEYBOARD ms before acting; if requestFocus fails, no keyboard is
    // requested.
    Handler(Looper.getMainLooper()).postDelayed({
        if (editText.requestFocus()) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }, TIME_DELAY_SHOW_KEYBOARD)
}

// Support method

private fun Context.updateResourcesLocale(locale: Locale) {
    resources.configuration.setLocale(locale)
}

/**
 * This @Suppress is placed here because Resources.updateConfiguration is deprecated
 */
@Suppress("DEPRECATION")
private fun Context.updateResourcesLocaleLegacy(locale: Locale) {
    // Sets the locale on this Context's Resources configuration and pushes it through the
    // deprecated updateConfiguration; other contexts keep their own configuration.
    val configuration = resources.configuration
    configuration.setLocale(locale)
    resources.updateConfiguration(configuration, resources.displayMetrics)
}

fun Context.isAppInstalled(packageName: String) =
    kotlin.runCatching {
        // The PackageInfoFlags overload is used on the branch chosen by isTiramisuOrGreater, and
        // the int-flag overload otherwise.
        if (isTiramisuOrGreater()) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(GET_ACTIVITIES.toLong()))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, GET_ACTIVITIES)
        }
        // Any failure, including NameNotFoundException for packages absent or hidden by
        // package-visibility rules, gives false.
        true
    }.getOrElse {
        false
    }

fun Context.setLocale(localeLanguage: String, localeCountry: String) {
    // Locale.setDefault is process-wide, so formatting everywhere in the process follows the new
    // locale, not only this context.
    Locale(localeLanguage, localeCountry).let { newLocale ->
        Locale.setDefault(newLocale)
        updateResourcesLocaleLegacy(newLocale)
    }
}

fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

val Context.statusBarHeight: Int
    get() {
        var result = 0
        val resourceId: Int
        try {
            // Reads the dimen id by reflection from an internal class. Any failure leaves the
            // result at 0, otherwise it holds the height in pixels.
            val c = Class.forName("com.android.internal.R\$dimen")
            val dimens = c.newInstance()
            val field = c.getField("status_bar_height")
            // The field value is converted to an Int through its string form; a null value gives
            // id 0.
            resourceId = field.get(dimens)?.toString()?.toInt() ?: 0

            result = resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

@Suppress("DEPRECATION")
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Since API 26, getRunningServices returns only the caller's own services, so matching works
    // only for this app's services by class name.
    val runningServices = manager.getRunningServices(Integer.MAX_VALUE)
    if (runningServices.isEmpty()) {
        return false
    }
    for (service in runningServices) {
        if (service.service.className == serviceClass.name) {
            return true
        }
    }
    return false
}

fun Context.openApp(packageName: String) {
    runCatching {
        // A package without a launch intent yields null, and the exception from starting it is
        // printed, not thrown.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        startActivity(intent)
    }.getOrElse { it.printStackTrace() }
}

fun Context.popupMenu(anchor: View) = PopupMenu(this, anchor)

fun Context.hideKeyboardWhenTapOutside(view: View) {
    // Every non-EditText view gets a touch listener that replaces any existing one. Returning
    // false lets the touch continue to normal handling.
    if (view !is EditText) {
        view.setOnTouchListener { _, _ ->
            this.iterateChildrenForHideKeyboard(view)
            false
        }
    }
    // Recursion covers every descendant, so each nested non-EditText view also gets the listener.
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            hideKeyboardWhenTapOutside(innerView)
        }
    }
}

/**
 * Hides the keyboard for every EditText nested under the touched view. Touching a view that is not
 * a ViewGroup hides nothing.
 */
private fun Context.iterateChildrenForHideKeyboard(view: View) {
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            iterateChildrenForHideKeyboard(innerView)
            when (innerView) {
                is EditText -> hideKeyboard(innerView)
            }
        }
    }
}

/**
 * Delay in milliseconds before showKeyboard requests focus and the keyboard.
 */
private const val TIME_DELAY_SHOW_KEYBOARD = 100L
// </editor-fold>
