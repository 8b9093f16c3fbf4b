/*
 * Internal enum with the two states it tracks: paused and resumed.
 */
package com.bravatec.android.lib.android.classes

internal enum class LifecycleState { ON_PAUSE, ON_RESUME }
