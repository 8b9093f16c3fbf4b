/*
 * Declares a repository that supplies one ContestEntity through ValueSource.
 */
package contest

import app.card.model.ContestEntity
import common.source.ValueSource

interface ContestRepository : ValueSource<ContestEntity>
