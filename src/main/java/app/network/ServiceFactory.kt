/*
 * Abstracts creating a typed HTTP service bound to a base URL, as ApiClient does.
 */
package app.network

interface ServiceFactory {
    fun <T> create(service: Class<T>, baseUrl: String): T
}
