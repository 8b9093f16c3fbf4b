package app.nordebex

import common.source.ValueSource
import nordebex.ShareNordeBexEntity

/**
 * Specialises ValueSource to share entities and adds no members.
 */
interface NordeBexShareRepository : ValueSource<ShareNordeBexEntity>
