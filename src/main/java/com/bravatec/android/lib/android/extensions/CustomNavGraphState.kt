package com.bravatec.android.lib.android.extensions

import androidx.annotation.Keep

/**
 * Holder of the different states
 *
 */
@Keep
enum class CustomNavGraphState {
    HIDDEN, SHOWN
}
