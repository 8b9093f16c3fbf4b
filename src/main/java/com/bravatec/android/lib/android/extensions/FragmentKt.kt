package com.bravatec.android.lib.android.extensions

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction
import java.io.Serializable

/**
 * Builds a customized [Snackbar] on the [Fragment] view, or null when the view is not available.
 *
 * @param title the text to display
 * @param textColorResId the resource id of the [Int] color to apply on the [title]
 * @param colorResId the resource id of the [Int] color to apply on the [Snackbar] background
 * @param action [SnackbarAction]
 * @param leftIcon the resource id of the [Drawable] to display on left
 * @param callback [Snackbar.Callback] related to the [Snackbar]
 * @param duration duration of [Snackbar] being displayed. Same values from
 * [Snackbar.setDuration] are acceptable.
 */
fun Fragment.customSnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
) = view?.customSnackbar(
    title,
    textColorResId,
    colorResId,
    action,
    leftIcon,
    callback,
    duration
)

/**
 * Returns this when there is no primary navigation fragment below it.
 */
fun Fragment.getAbsolutPrimaryNavigationFragment(): Fragment {
    // Descend through the primary navigation fragments down to the deepest one
    return childFragmentManager.primaryNavigationFragment?.getAbsolutPrimaryNavigationFragment() ?: this
}

/**
 * Gives to client access to [Bundle] through [Fragment] without
 * the default declaration of [Bundle] values accessors.
 * Realize cast operations on values.
 *
 * @param key [String] to search value on [Bundle]
 * @param defaultValue [T] to return if value is not accessed
 */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> Fragment.getArgument(key: String, defaultValue: T?): T? {
    // Primitive keys that are missing return the type's own default rather than defaultValue, so
    // defaultValue only applies when there are no arguments, an object value is missing, or the
    // stored value fails the cast to T.
    return arguments?.let { bundle ->
        when (T::class) {
            Boolean::class -> bundle.getBoolean(key, Boolean.defaultValue())
            Byte::class -> bundle.getByte(key, Byte.defaultValue())
            Char::class -> bundle.getChar(key, Char.defaultValue())
            Double::class -> bundle.getDouble(key, Double.defaultValue())
            Float::class -> bundle.getFloat(key, Float.defaultValue())
            Int::class -> bundle.getInt(key, Int.defaultValue())
            Long::class -> bundle.getLong(key, Long.defaultValue())
            Short::class -> bundle.getShort(key, Short.defaultValue())
            String::class -> bundle.getString(key)
            Bundle::class -> bundle.getBundle(key)
            BooleanArray::class -> bundle.getBooleanArray(key)
            ByteArray::class -> bundle.getByteArray(key)
            CharArray::class -> bundle.getCharArray(key)
            DoubleArray::class -> bundle.getDoubleArray(key)
            FloatArray::class -> bundle.getFloatArray(key)
            IntArray::class -> bundle.getIntArray(key)
            LongArray::class -> bundle.getLongArray(key)
            ShortArray::class -> bundle.getShortArray(key)
            // Lists and arrays are read back as Serializable, so they must have been stored with
            // putSerializable; the final cast to T does not check element types.
            List::class, ArrayList::class, Array<Any>::class ->
                if (isTiramisuOrGreater()) {
                    bundle.getSerializable(key, Serializable::class.java)
                } else {
                    bundle.getSerializable(key)
                }
            Size::class -> bundle.getSize(key)
            SizeF::class -> bundle.getSizeF(key)
            else -> {
                if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                    if (isTiramisuOrGreater()) {
                        // The typed overload is asked for any Parcelable, not for T; a stored
                        // value of another Parcelable class only drops out at the final cast,
                        // which then falls back to defaultValue.
                        bundle.getParcelable(key, Parcelable::class.java)
                    } else {
                        bundle.getParcelable(key)
                    }
                } else {
                    // Unsupported types are logged and resolve to defaultValue instead of
                    // throwing.
                    Log.e(
                        "lazyArgument",
                        "Argument of type ${T::class.simpleName} not accepted."
                    )
                    null
                }
            }
        } as? T
    } ?: defaultValue
}

/**
 * Gives to client access to [Bundle] through [Fragment] without
 * the default declaration of [Bundle] values accessors.
 * Realize cast operations on values.
 *
 * @param key [String] to search value on [Bundle]
 * @param defaultValue [T] to return if value is not accessed
 */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> Fragment.getArgumentOrNull(key: String, defaultValue: T? = null): T? {
    return arguments?.let { bundle ->
        when (T::class) {
            // Unlike getArgument, a missing primitive key returns defaultValue when it is of the
            // matching type, and the type's default otherwise.
            Boolean::class -> bundle.getBoolean(key, (defaultValue as? Boolean) ?: Boolean.defaultValue())
            Byte::class -> bundle.getByte(key, (defaultValue as? Byte) ?: Byte.defaultValue())
            Char::class -> bundle.getChar(key, (defaultValue as? Char) ?: Char.defaultValue())
            Double::class -> bundle.getDouble(key, (defaultValue as? Double) ?: Double.defaultValue())
            Float::class -> bundle.getFloat(key, (defaultValue as? Float) ?: Float.defaultValue())
            Int::class -> bundle.getInt(key, (defaultValue as? Int) ?: Int.defaultValue())
            Long::class -> bundle.getLong(key, (defaultValue as? Long) ?: Long.defaultValue())
            Short::class -> bundle.getShort(key, (defaultValue as? Short) ?: Short.defaultValue())
            String::class -> bundle.getString(key)
            Bundle::class -> bundle.getBundle(key)
            BooleanArray::class -> bundle.getBooleanArray(key)
            ByteArray::class -> bundle.getByteArray(key)
            CharArray::class -> bundle.getCharArray(key)
            DoubleArray::class -> bundle.getDoubleArray(key)
            FloatArray::class -> bundle.getFloatArray(key)
            IntArray::class -> bundle.getIntArray(key)
            LongArray::class -> bundle.getLongArray(key)
            ShortArray::class -> bundle.getShortArray(key)
            List::class, ArrayList::class, Array<Any>::class ->
                if (isTiramisuOrGreater()) {
                    bundle.getSerializable(key, Serializable::class.java)
                } else {
                    bundle.getSerializable(key)
                }
            Size::class -> bundle.getSize(key)
            SizeF::class -> bundle.getSizeF(key)
            else -> {
                if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                    if (isTiramisuOrGreater()) {
                        bundle.getParcelable(key, Parcelable::class.java)
                    } else {
                        bundle.getParcelable(key)
                    }
                } else {
                    Log.e(
                        "lazyArgument",
                        "Argument of type ${T::class.simpleName} not accepted."
                    )
                    null
                }
            }
        } as? T
    } ?: defaultValue
}

/**
 * defaultValue is applied on every path: no arguments, missing key or a value of another class.
 */
inline fun <reified T : Parcelable> Fragment.getParcelableCompat(key: String, defaultValue: T? = null): T? {
    return arguments?.run {
        if (isTiramisuOrGreater()) {
            getParcelable(key, T::class.java) ?: defaultValue
        } else {
            getParcelable(key)
        } ?: defaultValue
    } ?: defaultValue
}

inline fun <reified T : Serializable> Fragment.getSerializableCompat(key: String, defaultValue: T? = null): T? {
    return arguments?.run {
        if (isTiramisuOrGreater()) {
            getSerializable(key, T::class.java)
        } else {
            // With reified T this cast is checked, so on older versions a stored value of another
            // type throws ClassCastException instead of returning defaultValue.
            getSerializable(key) as T?
        } ?: defaultValue
    } ?: defaultValue
}

/**
 * Property delegate to deal with getting always an argument from bundle instead of checking for
 * consistency.
 *
 * Only applying default values.
 */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> Fragment.lazyArgument(key: String, defaultValue: T): Lazy<T> {
    // The bundle is read once, on first access, and the result is cached; arguments must already
    // be set by then, and later changes to them are not seen.
    return lazy {
        arguments?.let { bundle ->
            when (T::class) {
                Boolean::class -> bundle.getBoolean(key, Boolean.defaultValue())
                Byte::class -> bundle.getByte(key, Byte.defaultValue())
                Char::class -> bundle.getChar(key, Char.defaultValue())
                Double::class -> bundle.getDouble(key, Double.defaultValue())
                Float::class -> bundle.getFloat(key, Float.defaultValue())
                Int::class -> bundle.getInt(key, Int.defaultValue())
                Long::class -> bundle.getLong(key, Long.defaultValue())
                Short::class -> bundle.getShort(key, Short.defaultValue())
                String::class -> bundle.getString(key)
                Bundle::class -> bundle.getBundle(key)
                BooleanArray::class -> bundle.getBooleanArray(key)
                ByteArray::class -> bundle.getByteArray(key)
                CharArray::class -> bundle.getCharArray(key)
                DoubleArray::class -> bundle.getDoubleArray(key)
                FloatArray::class -> bundle.getFloatArray(key)
                IntArray::class -> bundle.getIntArray(key)
                LongArray::class -> bundle.getLongArray(key)
                ShortArray::class -> bundle.getShortArray(key)
                List::class, ArrayList::class, Array<Any>::class ->
                    if (isTiramisuOrGreater()) {
                        bundle.getSerializable(key, Serializable::class.java)
                    } else {
                        bundle.getSerializable(key)
                    }
                Size::class -> bundle.getSize(key)
                SizeF::class -> bundle.getSizeF(key)
                else -> {
                    if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                        if (isTiramisuOrGreater()) {
                            bundle.getParcelable(key, Parcelable::class.java)
                        } else {
                            bundle.getParcelable(key)
                        }
                    } else {
                        Log.e(
                            "lazyArgument",
                            "Argument of type ${T::class.simpleName} not accepted."
                        )
                        // An unsupported type returns defaultValue, as a missing or mismatched
                        // value does.
                        null
                    }
                }
            } as? T
        } ?: defaultValue
    }
}

/**
 * Property delegate to deal with getting always an argument from bundle instead of checking for
 * consistency.
 *
 * Only applying default values when null.
 */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> Fragment.lazyArgumentOrNull(key: String): Lazy<T?> {
    // There is no fallback value: missing arguments or object values give null, but a missing
    // primitive key still gives the type's default, not null.
    return lazy {
        arguments?.let { bundle ->
            when (T::class) {
                Boolean::class -> bundle.getBoolean(key, Boolean.defaultValue())
                Byte::class -> bundle.getByte(key, Byte.defaultValue())
                Char::class -> bundle.getChar(key, Char.defaultValue())
                Double::class -> bundle.getDouble(key, Double.defaultValue())
                Float::class -> bundle.getFloat(key, Float.defaultValue())
                Int::class -> bundle.getInt(key, Int.defaultValue())
                Long::class -> bundle.getLong(key, Long.defaultValue())
                Short::class -> bundle.getShort(key, Short.defaultValue())
                String::class -> bundle.getString(key)
                Bundle::class -> bundle.getBundle(key)
                BooleanArray::class -> bundle.getBooleanArray(key)
                ByteArray::class -> bundle.getByteArray(key)
                CharArray::class -> bundle.getCharArray(key)
                DoubleArray::class -> bundle.getDoubleArray(key)
                FloatArray::class -> bundle.getFloatArray(key)
                IntArray::class -> bundle.getIntArray(key)
                LongArray::class -> bundle.getLongArray(key)
                ShortArray::class -> bundle.getShortArray(key)
                List::class, ArrayList::class, Array<Any>::class ->
                    if (isTiramisuOrGreater()) {
                        bundle.getSerializable(key, Serializable::class.java)
                    } else {
                        bundle.getSerializable(key)
                    }
                Size::class -> bundle.getSize(key)
                SizeF::class -> bundle.getSizeF(key)
                else -> {
                    if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                        if (isTiramisuOrGreater()) {
                            bundle.getParcelable(key, Parcelable::class.java)
                        } else {
                            bundle.getParcelable(key)
                        }
                    } else {
                        Log.e(
                            "lazyArgument",
                            "Argument of type ${T::class.simpleName} not accepted."
                        )
                        null
                    }
                }
            } as? T
        }
    }
}

/**
 * Returns the current window width without the system bars insets
 */
fun Fragment.getWindowWidth(): Int =
    if (isRedVelvetOrGreater()) {
        // The window bounds include the system bars, so their left and right insets are
        // subtracted; for example a 1080 px wide window with a 126 px right navigation bar gives
        // 954.
        val metrics = requireActivity().windowManager.currentWindowMetrics
        val insets = metrics.windowInsets.getInsets(android.view.WindowInsets.Type.systemBars())
        metrics.bounds.width() - insets.left - insets.right
    } else {
        val decorView = requireActivity().window.decorView
        // This is null until the decor view is attached, in which case the full display width is
        // returned without removing any insets.
        val windowInsets = decorView.rootWindowInsets
        if (windowInsets != null) {
            WindowInsetsCompat.toWindowInsetsCompat(windowInsets, decorView)
                .getInsets(WindowInsetsCompat.Type.systemBars()).let {
                    resources.displayMetrics.widthPixels - it.left - it.right
                }
        } else {
            resources.displayMetrics.widthPixels
        }
    }

/**
 * Walks the whole child fragment tree depth first. Pausing hides every child, while resuming only
 * shows each child's primary navigation fragment, so siblings that are not primary stay hidden.
 */
fun Fragment.manageChildrenLifecycle(hasToPause: Boolean) {
    try {
        // Retrieve child fragments
        val fragments = childFragmentManager.fragments

        fragments.forEach { fragment ->
            if (hasToPause) {
                // Pause every child in the tree
                fragment.safetyChangeLifecycleState(CustomNavGraphState.HIDDEN)
            } else {
                // Resume only not hidden fragments
                fragment.childFragmentManager.primaryNavigationFragment
                    ?.safetyChangeLifecycleState(CustomNavGraphState.SHOWN)
            }

            // Recursion runs for every child, whichever branch was taken above, so grandchildren
            // are handled even when their parent was not shown.
            fragment.manageChildrenLifecycle(hasToPause)
        }
    } catch (e: Throwable) {
        // Any failure is only logged, and the fragments not yet visited in the traversal are left
        // in their current state.
        e.printStackTrace()
    }
}

/**
 * Only fragments implementing CustomNavGraphItem react; any other fragment is ignored.
 */
fun Fragment.safetyChangeLifecycleState(state: CustomNavGraphState) {
    // Check if the fragment is exiting to prevent pausing it if so
    if (isRemoving) return

    when (state) {
        CustomNavGraphState.HIDDEN ->
            takeIf { it is CustomNavGraphItem }
                ?.let { (it as? CustomNavGraphItem)?.onHide() }
        // Showing also needs the fragment to be added and not hidden, so a fragment hidden by its
        // manager never receives onShow.
        CustomNavGraphState.SHOWN ->
            takeIf { it is CustomNavGraphItem }
                ?.let { if (!it.isHidden && it.isAdded) it else null }
                ?.let { (it as CustomNavGraphItem).onShow() }
    }
}

/**
 * Shares any content through contextual dialog with the user picking method.
 *
 * @param dialogTitle [String] title to be displayed on the contextual dialog.
 * @param type [String] type of content to share. Need to be the mime type defining the [textToShare].
 * @param textToShare [String] for share operations with text.
 * @param subject [String] message subject.
 * @param uriToShare [Uri] for operations with URI as image, pdf...
 */
fun Fragment.shareContent(
    dialogTitle: String,
    type: String,
    textToShare: String? = null,
    subject: String? = null,
    uriToShare: Uri? = null
) {
    // Does nothing when the fragment is not attached to an activity; the same holds for shareImage
    // and shareText.
    activity?.shareContent(dialogTitle, type, textToShare, subject, uriToShare)
}

/**
 * Share an image locally stored through [Uri] to throw a contextual dialog with the user picking method.
 *
 * @param dialogTitle [String] title to display.
 * @param uriToShare [Uri] for operations with URI as image, pdf...
 */
fun Fragment.shareImage(dialogTitle: String, uriToShare: Uri) {
    activity?.shareImage(dialogTitle, uriToShare)
}

/**
 * Like [shareImage] but for text as string.
 *
 * @param dialogTitle [String] title to display.
 * @param textToShare [String] for share operations with text.
 */
fun Fragment.shareText(dialogTitle: String, textToShare: String) {
    activity?.shareText(dialogTitle, textToShare)
}

/**
 * Displays a [Snackbar] built with the given options.
 *
 * @param titleResId the resource id of the [String] to display
 * @param colorResId the resource id of the [Int] color to apply
 * @param action [SnackbarAction]
 * @param callback [Snackbar.Callback] related to the [Snackbar]
 * @param duration duration of [Snackbar] being displayed. Same values from
 * [Snackbar.setDuration] are acceptable.
 */
fun Fragment.showSnackbar(
    @StringRes titleResId: Int,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT,
) = customSnackbar(
    title = getString(titleResId),
    colorResId = colorResId,
    action = action,
    callback = callback,
    duration = duration
)?.show()
