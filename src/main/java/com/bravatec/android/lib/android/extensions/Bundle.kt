/*
 * Reads typed values out of an Android Bundle by dispatching on the reified type argument's KClass
 * to the matching typed getter, in both eager and lazy forms. Primitives go through getters that
 * take a fallback, and reference types go through getters that may return null. Lists, arrays and
 * ArrayLists are read with getSerializable, and Parcelable subtypes with getParcelable. Where
 * isTiramisuOrGreater() is true, the class-taking overloads are called; otherwise the deprecated
 * untyped ones are called under a suppressed warning. Each result is narrowed with a checked as? T
 * cast, so a stored value of another type reads the same as a missing one.
 */
package com.bravatec.android.lib.android.extensions

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Returns the value under key as T, or defaultValue when the getter yields null, the cast to T
 * fails or T is unsupported. For example, getArgument("title", "none") on a bundle without "title"
 * gets null from getString and so returns "none".
 */
inline fun <reified T : Any> Bundle.getArgument(key: String, defaultValue: T): T {
    // The when compares KClass objects for equality, so a custom subclass of ArrayList does not
    // match the ArrayList branch and falls through to the Parcelable check in else.
    return when (T::class) {
        // Absent keys yield false, 0 or the zero char from these getters rather than null.
        Boolean::class -> getBoolean(key, false)
        Byte::class -> getByte(key, 0)
        Char::class -> getChar(key, 0.toChar())
        Double::class -> getDouble(key, 0.0)
        Float::class -> getFloat(key, 0.0f)
        Int::class -> getInt(key, 0)
        Long::class -> getLong(key, 0L)
        Short::class -> getShort(key, 0)
        String::class -> getString(key)
        Bundle::class -> getBundle(key)
        BooleanArray::class -> getBooleanArray(key)
        ByteArray::class -> getByteArray(key)
        CharArray::class -> getCharArray(key)
        DoubleArray::class -> getDoubleArray(key)
        FloatArray::class -> getFloatArray(key)
        IntArray::class -> getIntArray(key)
        LongArray::class -> getLongArray(key)
        ShortArray::class -> getShortArray(key)
        // On the newer path the requested class is only Serializable, so the platform checks
        // nothing more specific; the as? T cast then turns any value that is not a List into null.
        List::class -> if (isTiramisuOrGreater()) getSerializable(
            key,
            Serializable::class.java
        ) as? T else {
            @Suppress("DEPRECATION")
            getSerializable(key) as? T
        }
        List::class -> if (isTiramisuOrGreater()) getSerializable(
            key,
            Serializable::class.java
        ) as? T else {
            @Suppress("DEPRECATION")
            getSerializable(key) as? T
        }
        Array<Any>::class -> if (isTiramisuOrGreater()) getSerializable(
            key,
            Serializable::class.java
        ) as? T else {
            @Suppress("DEPRECATION")
            getSerializable(key) as? T
        }
        ArrayList::class -> if (isTiramisuOrGreater()) getSerializable(
            key,
            Serializable::class.java
        ) as? T else {
            @Suppress("DEPRECATION")
            getSerializable(key) as? T
        }
        // Size and SizeF have dedicated Bundle getters, so they are read here rather than through
        // the Parcelable path.
        Size::class -> getSize(key)
        SizeF::class -> getSizeF(key)
        else -> when {
            // Any T implementing Parcelable, including classes not listed above, is read here. The
            // platform is asked only for a Parcelable, and the final as? T filters out objects of
            // another Parcelable class.
            Parcelable::class.java.isAssignableFrom(
                T::class.java
            ) -> if (isTiramisuOrGreater()) getParcelable(
                key,
                Parcelable::class.java
            ) else {
                @Suppress("DEPRECATION")
                getParcelable<Parcelable>(key)
            }
            else -> {
                // Unsupported types produce only this log line and a null, which the caller then
                // receives as defaultValue.
                Log.e("lazyArgument", "Argument of type ${T::class.simpleName} not accepted.")
                null
            }
        }
    } as? T ?: defaultValue
}

/**
 * Like getArgument, but the fallback is nullable and defaults to null. Primitive getters receive
 * defaultValue as their own fallback, so getArgumentOrNull<Int>("n", 7) returns 7 when "n" is
 * absent and 0 when called without a default; the as? casts narrow the generic T? to each getter's
 * primitive type.
 */
inline fun <reified T : Any> Bundle.getArgumentOrNull(key: String, defaultValue: T? = null): T? {
    return when (T::class) {
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false)
        Byte::class -> getByte(key, defaultValue as? Byte ?: 0)
        Char::class -> getChar(key, defaultValue as? Char ?: 0.toChar())
        Double::class -> getDouble(key, defaultValue as? Double ?: 0.0)
        Float::class -> getFloat(key, defaultValue as? Float ?: 0.0f)
        Int::class -> getInt(key, defaultValue as? Int ?: 0)
        Long::class -> getLong(key, defaultValue as? Long ?: 0L)
        Short::class -> getShort(key, defaultValue as? Short ?: 0)
        // For reference types, a null from the getter leaves the whole function through return,
        // skipping the final cast, so defaultValue comes back unchanged.
        String::class -> getString(key) ?: return defaultValue
        Bundle::class -> getBundle(key) ?: return defaultValue
        BooleanArray::class -> getBooleanArray(key) ?: return defaultValue
        ByteArray::class -> getByteArray(key) ?: return defaultValue
        CharArray::class -> getCharArray(key) ?: return defaultValue
        DoubleArray::class -> getDoubleArray(key) ?: return defaultValue
        FloatArray::class -> getFloatArray(key) ?: return defaultValue
        IntArray::class -> getIntArray(key) ?: return defaultValue
        LongArray::class -> getLongArray(key) ?: return defaultValue
        ShortArray::class -> getShortArray(key) ?: return defaultValue
        // A missing key returns defaultValue directly, but a present value of the wrong type
        // passes through the final as? T and becomes null, not defaultValue.
        List::class -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) ?: return defaultValue else {
            @Suppress("DEPRECATION")
            getSerializable(key) ?: return defaultValue
        }
        List::class -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) ?: return defaultValue else {
            @Suppress("DEPRECATION")
            getSerializable(key) ?: return defaultValue
        }
        Array<Any>::class -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) ?: return defaultValue else {
            @Suppress("DEPRECATION")
            getSerializable(key) ?: return defaultValue
        }
        ArrayList::class -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) ?: return defaultValue else {
            @Suppress("DEPRECATION")
            getSerializable(key) ?: return defaultValue
        }
        Size::class -> getSize(key) ?: return defaultValue
        SizeF::class -> getSizeF(key) ?: return defaultValue
        else -> {
            when {
                Parcelable::class.java.isAssignableFrom(T::class.java) ->  {
                    if (isTiramisuOrGreater()) {
                        // A null here returns defaultValue early; a non-null Parcelable of another
                        // class becomes null at the final cast.
                        getParcelable(key, Parcelable::class.java) ?: return defaultValue
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable<Parcelable>(key) ?: return defaultValue
                    }
                }
                else -> {
                    // Unsupported types give null regardless of defaultValue, because this branch
                    // does not return early.
                    Log.e("lazyArgument", "Argument of type ${T::class.simpleName} not accepted.")
                    null
                }
            }
        }
    } as? T
}

/**
 * Reads a Parcelable of type T. When isTiramisuOrGreater() is true, T's class is passed, so the
 * platform returns null for a stored value of another class and defaultValue replaces that null.
 */
inline fun <reified T: Parcelable> Bundle.getParcelableCompat(key: String, defaultValue: T? = null): T? {
    return if (isTiramisuOrGreater()) {
        this.getParcelable(key, T::class.java) ?: defaultValue
    } else {
        // The untyped getter is used under a suppressed deprecation warning; only a null result
        // falls back to defaultValue.
        @Suppress("DEPRECATION") this.getParcelable(key) ?: defaultValue
    }
}

/**
 * Serializable counterpart of getParcelableCompat, with the same class-filtered lookup on the
 * newer path.
 */
inline fun <reified T: Serializable> Bundle.getSerializableCompat(key: String, defaultValue: T? = null): T? {
    return if (isTiramisuOrGreater()) {
        this.getSerializable(key, T::class.java) ?: defaultValue
    } else {
        // Because T is reified, as T? is a checked cast here, so a stored value of another type
        // throws ClassCastException instead of returning defaultValue.
        @Suppress("DEPRECATION") this.getSerializable(key) as T? ?: defaultValue
    }
}

/**
 * Returns a Lazy that runs the same dispatch as getArgument only on the first access to value,
 * using Kotlin's default synchronized lazy, and then caches the result. Writes to the bundle after
 * that first access are not seen.
 */
inline fun <reified T : Any> Bundle.lazyArgument(key: String, defaultValue: T): Lazy<T> {
    return lazy {
        when (T::class) {
            Boolean::class -> getBoolean(key, false)
            Byte::class -> getByte(key, 0)
            Char::class -> getChar(key, 0.toChar())
            Double::class -> getDouble(key, 0.0)
            Float::class -> getFloat(key, 0.0f)
            Int::class -> getInt(key, 0)
            Long::class -> getLong(key, 0L)
            Short::class -> getShort(key, 0)
            String::class -> getString(key)
            Bundle::class -> getBundle(key)
            BooleanArray::class -> getBooleanArray(key)
            ByteArray::class -> getByteArray(key)
            CharArray::class -> getCharArray(key)
            DoubleArray::class -> getDoubleArray(key)
            FloatArray::class -> getFloatArray(key)
            IntArray::class -> getIntArray(key)
            LongArray::class -> getLongArray(key)
            ShortArray::class -> getShortArray(key)
            List::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            List::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            Array<Any>::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            ArrayList::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            Size::class -> getSize(key)
            SizeF::class -> getSizeF(key)
            else -> when {
                Parcelable::class.java.isAssignableFrom(
                    T::class.java
                ) -> if (isTiramisuOrGreater()) getParcelable(
                    key,
                    Parcelable::class.java
                ) else {
                    @Suppress("DEPRECATION")
                    getParcelable<Parcelable>(key)
                }
                else -> {
                    // Because lazy caches the null result, this message is logged at most once per
                    // Lazy instance.
                    Log.e("lazyArgument", "Argument of type ${T::class.simpleName} not accepted.")
                    null
                }
            }
        } as? T ?: defaultValue
    }
}

/**
 * Lazy form with no fallback. Missing or mistyped reference values and unsupported types resolve
 * to null, while absent primitives resolve to false, 0 or the zero char, since their getters never
 * return null. A computed null is cached like any other value, so later reads never re-query the
 * bundle.
 */
inline fun <reified T : Any> Bundle.lazyArgumentOrNull(key: String): Lazy<T?> {
    return lazy {
        when (T::class) {
            Boolean::class -> getBoolean(key, false)
            Byte::class -> getByte(key, 0)
            Char::class -> getChar(key, 0.toChar())
            Double::class -> getDouble(key, 0.0)
            Float::class -> getFloat(key, 0.0f)
            Int::class -> getInt(key, 0)
            Long::class -> getLong(key, 0L)
            Short::class -> getShort(key, 0)
            String::class -> getString(key)
            Bundle::class -> getBundle(key)
            BooleanArray::class -> getBooleanArray(key)
            ByteArray::class -> getByteArray(key)
            CharArray::class -> getCharArray(key)
            DoubleArray::class -> getDoubleArray(key)
            FloatArray::class -> getFloatArray(key)
            IntArray::class -> getIntArray(key)
            LongArray::class -> getLongArray(key)
            ShortArray::class -> getShortArray(key)
            List::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            List::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            Array<Any>::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            ArrayList::class -> if (isTiramisuOrGreater()) getSerializable(
                key,
                Serializable::class.java
            ) as? T else {
                @Suppress("DEPRECATION")
                getSerializable(key) as? T
            }
            Size::class -> getSize(key)
            SizeF::class -> getSizeF(key)
            else -> when {
                Parcelable::class.java.isAssignableFrom(
                    T::class.java
                ) -> if (isTiramisuOrGreater()) getParcelable(
                    key,
                    Parcelable::class.java
                ) else {
                    @Suppress("DEPRECATION")
                    getParcelable<Parcelable>(key)
                }
                else -> {
                    Log.e("lazyArgument", "Argument of type ${T::class.simpleName} not accepted.")
                    null
                }
            }
        } as? T
    }
}
