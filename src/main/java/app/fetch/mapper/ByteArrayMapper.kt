/*
 * Wraps a byte array in a ByteBuffer backed by that same array.
 */
package app.fetch.mapper

import coil.request.Options
import java.nio.ByteBuffer

class ByteArrayMapper: Mapper<ByteArray, ByteBuffer> {
  override fun map(data: ByteArray, options: Options): ByteBuffer = ByteBuffer.wrap(data)
}
