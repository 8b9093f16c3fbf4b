package app.realwedding

import common.source.ValueSource
import realwedding.ShareRealWeddingEntity

/**
 * Specialises ValueSource to share entities and adds no members.
 */
interface RealWeddingShareRepository : ValueSource<ShareRealWeddingEntity>
