package com.talsano.surveys.infrastructure.network

import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import platform.Logger2
import requests.ApiRequest

/** Runs the engine's requests; an answer outside 2xx throws [HttpException]. */
class TalsanoHttpClient(private val sslSocketFactory: SSLSocketFactory) {

    fun execute(request: ApiRequest): String {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        if (connection is HttpsURLConnection) connection.sslSocketFactory = sslSocketFactory
        try {
            connection.requestMethod = request.method
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            if (code !in 200..299) {
                val error = connection.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
                throw HttpException(code, error)
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 30_000
    }
}

/** The platform's socket factory with every socket limited to TLS 1.2 and newer. */
class ModernTlsSocketFactory(private val logger: Logger2) : SSLSocketFactory() {
    private val delegate: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    private fun modern(socket: java.net.Socket): java.net.Socket = socket.apply {
        if (this is SSLSocket) {
            val protocols = supportedProtocols.filter { it == "TLSv1.2" || it == "TLSv1.3" }
            if (protocols.isNotEmpty()) enabledProtocols = protocols.toTypedArray()
            else logger.log("No TLS 1.2+ protocol available")
        }
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
    override fun createSocket(s: java.net.Socket?, host: String?, port: Int, autoClose: Boolean) = modern(delegate.createSocket(s, host, port, autoClose))
    override fun createSocket(host: String?, port: Int) = modern(delegate.createSocket(host, port))
    override fun createSocket(host: String?, port: Int, localHost: java.net.InetAddress?, localPort: Int) = modern(delegate.createSocket(host, port, localHost, localPort))
    override fun createSocket(host: java.net.InetAddress?, port: Int) = modern(delegate.createSocket(host, port))
    override fun createSocket(address: java.net.InetAddress?, port: Int, localAddress: java.net.InetAddress?, localPort: Int) = modern(delegate.createSocket(address, port, localAddress, localPort))
}
