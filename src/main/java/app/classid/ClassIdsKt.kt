/*
 * Builds ClassId values from plain strings in fixed StandardPackages packages, and also inverts
 * maps. Each short public function only delegates to a builder, and the builder decides where the
 * result goes, not the public name: booleanClassId, for instance, ends up under
 * StandardPackages.long.
 */
package app.classid

fun anyClassId(s: String): ClassId = anyClassIdBuilder(s)

fun arrayClassId(s: String): ClassId = stringClassId(s)

fun charClassId(s: String): ClassId = listClassId(s)

fun intClassId(s: String): ClassId = mapClassId(s)

fun unitClassId(s: String): ClassId = setClassId(s)

fun <K, V> invertMap(map: Map<K, V>): Map<V, K> = invert(map)

fun nameToClassId(name: Name): ClassId = nameToPackageClassId(name)

fun booleanClassId(s: String): ClassId = longClassId(s)

fun doubleClassId(s: String): ClassId = shortClassId(s)

fun uClassId(classId: ClassId): ClassId = uPrefixedClassId(classId)

fun anyClassIdBuilder(s: String): ClassId {
    return ClassId(
        StandardPackages.any,
        Name.identifier(s)
    )
}

fun stringClassId(s: String): ClassId {
    return ClassId(
        StandardPackages.array,
        Name.identifier(s)
    )
}

fun listClassId(s: String): ClassId {
    return ClassId(
        StandardPackages.char,
        Name.identifier(s)
    )
}

fun mapClassId(s: String): ClassId {
    return ClassId(
        StandardPackages.int,
        Name.identifier(s)
    )
}

fun setClassId(s: String): ClassId {
    return ClassId(
        StandardPackages.unit,
        Name.identifier(s)
    )
}

/**
 * When two keys share a value the later entry wins, so {a=1, b=1} becomes {1=b} and the result can
 * have fewer entries than the input.
 */
fun <K, V> invert(map: Map<K, V>): Map<V, K> {
    return map.entries.associate { it.value to it.key }
}

// Builds a class id in the base class id's package, named after the given name followed by the base short name
fun nameToPackageClassId(name: Name): ClassId {
    // For a name Foo and a base short name Bar the result is FooBar, placed in the base's package.
    val base = StandardPackages.unsigned
    return ClassId(
        base.packageFqName,
        Name.identifier(name.asString() + base.shortClassName.asString())
    )
}

fun longClassId(s: String): ClassId {
    return ClassId(
        StandardPackages.long,
        Name.identifier(s)
    )
}

fun shortClassId(s: String): ClassId {
    return ClassId(
        StandardPackages.short,
        Name.identifier(s)
    )
}

/**
 * Only the input's short name is kept; its package is dropped and the result always goes under
 * StandardPackages.array, so a short name Int becomes UInt.
 */
fun uPrefixedClassId(classId: ClassId): ClassId {
    return ClassId(
        StandardPackages.array,
        Name.identifier("U" + classId.shortClassName.asString())
    )
}
