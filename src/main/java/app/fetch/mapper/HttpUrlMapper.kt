/*
 * Turns an HttpUrl into its string form so it can be loaded like any other string address.
 */
package app.fetch.mapper

import okhttp3.HttpUrl
import coil.request.Options

class HttpUrlMapper: Mapper<HttpUrl, String> {
  override fun map(data: HttpUrl, options: Options) = data.toString()
}
