/*
 * Wraps an optional DealsResponse as its single nullable response field.
 */
package net.wellavik.data.network.models.homescreen

data class DealsData(val response: DealsResponse?)
