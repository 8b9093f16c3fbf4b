package accessors

import kotlin.reflect.KProperty1

/** A guest's property that sorts it into a section (`Guest::groupId`, `Guest::tableId`, ...). */
typealias GuestPropertyAccessor<T, V> = KProperty1<T, V>
