/*
 * Wraps one nullable BudgetResponse, so a missing response stays null.
 */
package net.wellavik.data.network.models.homescreen

data class BudgetData(val response: BudgetResponse?)
