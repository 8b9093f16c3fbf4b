/*
 * Wraps one nullable Click value in a data class.
 */
package net.wellavik.data.network.models.vendors

data class ProvidersTrackingParams(val click: Click?)
