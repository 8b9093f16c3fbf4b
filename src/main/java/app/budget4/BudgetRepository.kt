/*
 * Declares the budget source as a ValueSource of BudgetEntity.
 */
package app.budget4

import app.budget3.BudgetEntity
import common.source.ValueSource

interface BudgetRepository : ValueSource<BudgetEntity>
