/*
 * Pairs two nullable image strings, original and retina, for one background.
 */
package net.wellavik.data.network.models.homescreen

data class BackgroundData(val original: String?, val retina: String?)
