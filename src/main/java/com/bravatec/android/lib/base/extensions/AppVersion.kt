package com.bravatec.android.lib.base.extensions

/**
 *
 * Set of types that define the difference between the values of two versions.
 */
enum class AppVersion(private val value: Int) {
    MINOR(-1),
    EQUALS(0),
    MAJOR(1);

    /**
     * Return the [AppVersion] from a [value]
     *
     * @return [AppVersion] that represent the [value]
     */
    companion object {
        /**
         * Any value other than -1 or 0 maps to MAJOR, so 5 or -7 both give MAJOR.
         */
        fun valueOf(value: Int): AppVersion {
            return when (value) {
                -1 -> MINOR
                0 -> EQUALS
                else -> MAJOR
            }
        }
    }
}
