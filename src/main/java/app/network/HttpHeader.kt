/*
 * Holds one request header as a field name and value; ApiClient keys headers by name.
 */
package app.network

data class HttpHeader(val httpField: String, val value: String)
