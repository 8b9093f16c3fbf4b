/*
 * Declares the inbox data source as a ValueSource of InboxEntity.
 */
package inbox

import app.inbox.entity.InboxEntity
import common.source.ValueSource

interface InboxRepository : ValueSource<InboxEntity>
