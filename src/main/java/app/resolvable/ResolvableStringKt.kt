/*
 * Builds ResolvableString values from resource ids, plain strings and format arguments, and chains
 * them with plus. resolveArgs is shared by the static and identifier kinds to turn nested
 * resolvable arguments into text before formatting.
 */
package app.resolvable

import android.content.Context
import androidx.annotation.StringRes
import transformation.StringTransformation

internal fun @receiver:StringRes Int.resolvableString(): ResolvableString {
    return IdentifierResolvableString(
        id = this,
        transformations = emptyList(),
        args = emptyList()
    )
}

internal fun String.resolvableString(): ResolvableString {
    return StaticResolvableString(
        value = this,
        args = emptyList()
    )
}

internal fun ResolvableString?.orEmpty(): ResolvableString {
    // A null receiver becomes a static empty string, so the result is never null.
    return this ?: "".resolvableString()
}

internal operator fun ResolvableString.plus(
    other: ResolvableString
): ResolvableString {
    return ConcatenatedResolvableString(this, other)
}

internal fun identifierWithTransforms(
    @StringRes id: Int,
    vararg formatArgs: Any,
    transformations: List<StringTransformation> = emptyList()
): ResolvableString {
    return IdentifierResolvableString(
        id = id,
        transformations = transformations,
        args = formatArgs.asList()
    )
}

internal fun format(
    value: String,
    vararg formatArgs: Any
): ResolvableString {
    return StaticResolvableString(
        value = value,
        args = formatArgs.asList()
    )
}

internal fun resolveArgs(context: Context, args: List<Any>): Array<out Any> {
    // Each argument keeps its position. Resolvable ones are replaced by their resolved text and
    // others pass through unchanged, so [nestedString, 3] becomes ["its text", 3].
    return args.fold(mutableListOf<Any>()) { list, arg ->
        list.apply {
            add(if (arg is ResolvableString) arg.resolve(context) else arg)
        }
    }.toTypedArray()
}
