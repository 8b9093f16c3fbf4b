/*
 * Wraps an optional DressesResponse as its single nullable response field.
 */
package net.wellavik.data.network.models.homescreen

data class DressesData(val response: DressesResponse?)
