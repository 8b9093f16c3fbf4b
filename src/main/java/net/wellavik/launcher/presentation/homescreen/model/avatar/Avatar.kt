/*
 * Holds one person's avatar display data, with every field nullable.
 */
package net.wellavik.launcher.presentation.homescreen.model.avatar

data class Avatar(val name: String?, val initial: String?, val userId: Int?, val colorHex: String?, val urlPhoto: String?)
