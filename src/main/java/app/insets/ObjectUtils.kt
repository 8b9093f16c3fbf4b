package app.insets

import android.graphics.Rect
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.LinkedList

/**
 * Converts the given map to a new [HashMap] while removing all entries
 * that have a null value.
 *
 * The returned map is a non-nullable [HashMap] containing only
 * entries whose values are non-null, preserving the original keys.
 *
 * @return A new [HashMap] with null values filtered out.
 */
fun <T> toNonNullHashMap(map: Map<String, T?>): HashMap<String, T> {
    // The source map's iteration order is not kept, because the result is a HashMap.
    return map
        .mapNotNull { (k, v) -> v?.let { k to it } }
        .toMap(HashMap())
}


/**
 * Generates a debug string representation of any object.
 * Includes all non-static fields from the object and its superclasses.
 *
 * Example output:
 * MyClass=[field1=value1, field2=value2, parentField=parentValue]
 *
 * @param obj The object to generate debug string for
 * @return Formatted string containing object details
 */
fun toDebugString(obj: Any): String = with(obj) {
    val bundleEntries: LinkedList<String> = LinkedList<String>()
    // Walks from the runtime class up to Object, so subclass fields are listed before inherited
    // ones.
    var aClass: Class<in Any>? = javaClass
    while (aClass != null) {
        val f: Array<Field> = aClass.declaredFields
            .filterNot { field: Field -> Modifier.isStatic(field.modifiers) }
            .toTypedArray()
        for (field: Field in f) {
            // Lets private fields be read through reflection.
            field.isAccessible = true
            // A null field value prints as "null". Other values are trimmed.
            bundleEntries.add("${field.name}=${field[obj]?.toString()?.trim()}")
        }
        aClass = aClass.superclass
    }
    "${javaClass.simpleName}=[${bundleEntries.joinToString(", ")}]"
}

/**
 * Sets the right (LTR) or left (RTL) position of the rect.
 */
fun Rect.setStart(value: Int, isRtl: Boolean) {
    if (isRtl) left = value else right = value
}

/**
 * Sets the left (LTR) or right (RTL) position of the rect.
 */
fun Rect.setEnd(value: Int, isRtl: Boolean) {
    if (isRtl) right = value else left = value
}
