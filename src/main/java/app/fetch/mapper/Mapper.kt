package app.fetch.mapper

import coil.request.Options

/**
 * A general mapper for converting data of type [T] into an instance of [V].
 *
 * @param T The input type to handle.
 * @param V The output type.
 */
interface Mapper<in T : Any, out V : Any> {
  /**
   * Map [data] to an instance of the output type.
   *
   * @return The mapped data, or null if the [data] is unrecognized.
   */
  fun map(data: T, options: Options): V?
}
