/*
 * Maps a WorkSpec to a value holding just its id and tags.
 */
package workdb

val workdb.WorkSpec.toWorkSpecIdAndTags: WorkSpecIdAndTags
  get() = WorkSpecIdAndTags(
      id = id,
      tags = tags
    )
