package com.bravatec.android.lib.flexible_adapter

/**
 * The library's flexible adapter is FlexibleAdapter 5 (eu.davidea), which Maven Central serves;
 * its items and view holders are joined the same way in `items`, `viewholders` and `common`.
 */
typealias FlexibleAdapter<T> = eu.davidea.flexibleadapter.FlexibleAdapter<T>
