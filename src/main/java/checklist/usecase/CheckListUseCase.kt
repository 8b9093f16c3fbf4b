/*
 * Declares the checklist use case as a value source of ChecklistEntity.
 */
package checklist.usecase

import checklist.ChecklistEntity
import common.source.ValueSource

interface CheckListUseCase : ValueSource<ChecklistEntity>
