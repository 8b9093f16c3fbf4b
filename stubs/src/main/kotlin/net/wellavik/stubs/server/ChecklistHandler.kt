/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the checklist (checklist/...):
 * the tasks with their notes and what links to them (a budget item, a vendor category), the task
 * form, the postponed tasks, the budget items, and the task status call (tools/main/tasks/{id}),
 * kept in memory. Every answer wraps its payload in "response", as the app's PojoResponse reads
 * it; field names are those of the app's remote task models.
 */
package net.wellavik.stubs.server

import okhttp3.mockwebserver.MockResponse

class ChecklistHandler : AreaHandler {

    class Category(val id: Int, val text: String, val icon: String)
    class Period(val id: Int, val text: String)
    class VendorCategory(val id: Int, val title: String, val icon: String)
    class ExpenseCategory(val id: Int, val title: String)
    class Budget(val id: Int, val title: String, val categoryId: Int, val estimatedCost: Float)

    class Task(
        val id: Int,
        var title: String,
        var description: String = "",
        var categoryId: Int = 1,
        var periodId: Int = 1,
        /** Epoch seconds, null when the task has only a period. */
        var date: Long? = null,
        var completed: Boolean = false,
        var isUserDefined: Boolean = true,
        var showVendorSelector: Boolean = false,
        var isPostponed: Boolean = false,
    ) {
        var note: String = ""
        var vendorCategoryId: Int? = null
        var budgetId: Int? = null
    }

    val categories = mutableListOf(Category(1, "Ceremony", "ic_ceremony"), Category(2, "Reception", "ic_reception"))
    val periods = mutableListOf(Period(1, "12 months before"), Period(2, "6 months before"))
    val vendorCategories = mutableListOf(VendorCategory(7, "Photographers", "ic_photo"), VendorCategory(8, "Florists", "ic_flowers"))
    val expenseCategories = mutableListOf(ExpenseCategory(1, "Ceremony"), ExpenseCategory(2, "Banquet"))
    val budgets = mutableListOf<Budget>()
    val tasks = mutableListOf<Task>()
    /** Titles of the postponed tasks the checklist offers to add. */
    val postponed = mutableListOf<String>()

    private var nextId = 100
    fun newId() = synchronized(this) { nextId++ }

    fun task(title: String, block: Task.() -> Unit = {}): Task =
        Task(newId(), title).apply(block).also { synchronized(this) { tasks += it } }

    override fun register(routes: Routes) {
        routes.get("checklist/home") { ok(taskList()) }
        routes.get("checklist/postponed") {
            ok(mapOf("title" to "Postponed tasks", "description" to "<p>Tasks you left for later</p>", "taskList" to postponed, "buttonTitle" to "Add tasks"))
        }
        routes.post("checklist/postponed") {
            synchronized(this) { postponed.forEach { title -> task(title) { isPostponed = true; isUserDefined = false } }; postponed.clear() }
            ok(true)
        }
        routes.get("checklist/taskform") { ok(mapOf("periods" to periods.map(::periodJson), "categories" to categories.map(::categoryJson))) }
        routes.post("checklist/task") { call ->
            val title = call.field("title")?.takeIf { it.isNotBlank() } ?: return@post error(400, "A title is needed")
            val task = task(title) { edit(call) }
            ok(mapOf("task" to itemJson(task)))
        }
        routes.get("checklist/task/{id}") { call -> withTask(call) { ok(detailJson(it)) } }
        routes.put("checklist/task/{id}") { call -> withTask(call) { it.edit(call); ok(mapOf("task" to itemJson(it))) } }
        routes.delete("checklist/task/{id}") { call -> withTask(call) { synchronized(this) { tasks.remove(it) }; ok(true) } }
        routes.put("checklist/task/{id}/note") { call -> withTask(call) { it.note = call.field("note").orEmpty(); ok(true) } }
        routes.put("checklist/task/{id}/budget/{budgetId}") { call ->
            withTask(call) { task ->
                val budget = budgets.find { it.id == call.pathParams["budgetId"]?.toIntOrNull() } ?: return@withTask error(404, "No such budget item")
                task.budgetId = budget.id
                ok(detailJson(task))
            }
        }
        routes.delete("checklist/task/{id}/budget") { call -> withTask(call) { it.budgetId = null; ok(detailJson(it)) } }
        routes.put("checklist/task/{id}/vendorCategory/{categoryId}") { call ->
            withTask(call) { task ->
                val category = vendorCategories.find { it.id == call.pathParams["categoryId"]?.toIntOrNull() } ?: return@withTask error(404, "No such vendor category")
                task.vendorCategoryId = category.id
                ok(detailJson(task))
            }
        }
        routes.delete("checklist/task/{id}/vendorCategory") { call -> withTask(call) { it.vendorCategoryId = null; ok(detailJson(it)) } }
        routes.get("checklist/expenses") {
            ok(mapOf(
                "title" to "Budget", "subtitle" to "Link an expense to this task", "newExpenseTitle" to "New expense",
                "categories" to expenseCategories.map { category ->
                    mapOf("title" to category.title, "budgets" to budgets.filter { it.categoryId == category.id }.map { mapOf("id" to it.id, "title" to it.title) })
                },
            ))
        }
        routes.get("checklist/expenses/categories") { ok(expenseCategories.map { mapOf("id" to it.id, "title" to it.title) }) }
        routes.post("checklist/expenses") { call ->
            val title = call.field("title")?.takeIf { it.isNotBlank() } ?: return@post error(400, "A title is needed")
            val category = expenseCategories.find { it.id == call.field("categoryId")?.toIntOrNull() } ?: return@post error(400, "No such category")
            val cost = call.field("estimatedCost")?.toFloatOrNull()?.takeIf { it > 0 } ?: return@post error(400, "A cost is needed")
            val budget = Budget(newId(), title, category.id, cost).also { synchronized(this) { budgets += it } }
            ok(budgetJson(budget))
        }
        // Complete (status=1) or reopen (status=0) a task.
        routes.put("tools/main/tasks/{id}") { call ->
            withTask(call) { task ->
                when (call.query("status")) {
                    "1" -> task.completed = true
                    "0" -> task.completed = false
                    else -> return@withTask error(400, "Unknown status")
                }
                ok(true)
            }
        }
        // The home screen's cards: the checklist's next tasks (completing one), and the budget.
        routes.get("checklist/card") { ok(checklistCard()) }
        routes.put("checklist/card/tasks/{id}") { call -> withTask(call) { it.completed = true; json(mapOf("item" to cardItemJson(it))) } }
        routes.get("budget/card") { ok(budgetCard()) }
    }

    private fun checklistCard() = synchronized(this) {
        mapOf(
            "title" to "Checklist", "link" to mapOf("title" to "See all", "url" to "/tools/Checklist"),
            "numPendingTasks" to tasks.count { !it.completed }, "numCompletedTasks" to tasks.count { it.completed },
            "numTotalTasks" to tasks.size, "items" to tasks.filter { !it.completed }.take(3).map(::cardItemJson),
            "button" to mapOf("text" to "Add a task", "url" to "/tools/Checklist/add"),
        )
    }

    private fun cardItemJson(task: Task) = mapOf(
        "id" to task.id, "name" to task.title, "description" to task.description, "date" to task.date, "overdue" to false,
        "category" to categories.find { it.id == task.categoryId }?.text, "status" to if (task.completed) "1" else "0",
        "period" to periods.find { it.id == task.periodId }?.text, "detailUrl" to "/tools/Checklist/task?idTarea=${task.id}",
    )

    private fun budgetCard() = synchronized(this) {
        mapOf(
            "title" to "Budget",
            "estimatedCost" to mapOf("title" to "Estimated cost", "num" to "%.2f €".format(java.util.Locale.ROOT, budgets.sumOf { it.estimatedCost.toDouble() })),
            "finalCost" to mapOf("title" to "Final cost", "num" to "0.00 €"),
            "background" to mapOf("original" to "/img/budget.jpg", "retina" to "/img/budget@2x.jpg"),
            "button" to mapOf("title" to "Open the budget", "url" to "/tools/Budget"),
        )
    }

    private fun Task.edit(call: Call) {
        call.field("title")?.let { title = it }
        call.field("description")?.let { description = it }
        call.field("category")?.toIntOrNull()?.let { categoryId = it }
        periodId = call.field("period")?.toIntOrNull() ?: 0
        date = call.field("date")?.let { java.time.LocalDate.parse(it).toEpochDay() * 86_400 }
    }

    private fun withTask(call: Call, block: (Task) -> MockResponse): MockResponse =
        tasks.find { it.id == call.pathParams["id"]?.toIntOrNull() }?.let(block) ?: error(404, "No such task")

    private fun taskList() = synchronized(this) {
        mapOf(
            "header" to mapOf("totalTasks" to tasks.size, "completedTasks" to tasks.count { it.completed }),
            "obvabexBanner" to postponed.takeIf { it.isNotEmpty() }?.let { mapOf("title" to "You have ${it.size} postponed tasks", "buttonTitle" to "See them") },
            "taskGroups" to tasks.groupBy { it.periodId }.toSortedMap().map { (periodId, items) ->
                mapOf(
                    "title" to (periods.find { it.id == periodId }?.text ?: "No period"),
                    "subtitle" to "${items.count { it.completed }} of ${items.size} done",
                    "toast" to "",
                    "tasks" to items.map(::itemJson),
                )
            },
            "trackingInfo" to TRACKING,
        )
    }

    private fun categoryJson(category: Category?) = category?.let { mapOf("id" to it.id, "text" to it.text, "icon" to it.icon, "url" to "/vendors/${it.icon}") }
    private fun periodJson(period: Period?) = period?.let { mapOf("id" to it.id, "text" to it.text) }

    private fun itemJson(task: Task) = mapOf(
        "id" to task.id, "title" to task.title, "category" to categoryJson(categories.find { it.id == task.categoryId }),
        "date" to task.date, "completed" to task.completed, "overdue" to false, "isUserDefined" to task.isUserDefined,
        "isEssential" to false, "isPostponed" to task.isPostponed, "showVendorSelector" to task.showVendorSelector,
    )

    private fun budgetJson(budget: Budget) = mapOf(
        "id" to budget.id, "title" to budget.title,
        "categoryTitle" to expenseCategories.find { it.id == budget.categoryId }?.title,
        "editLink" to mapOf("title" to "Edit", "url" to "/tools/Budget?id=${budget.id}"),
        "estimatedCostTitle" to "Estimated cost", "estimatedCost" to "%.2f €".format(java.util.Locale.ROOT, budget.estimatedCost),
        "paidTitle" to "Paid", "paid" to "0.00 €",
    )

    /** A task's detail page. States: vendor category 0 add button, 1 linked; budget 0 add button, 1 linked. */
    private fun detailJson(task: Task): Map<String, Any?> {
        val vendorCategory = vendorCategories.find { it.id == task.vendorCategoryId }
        val budget = budgets.find { it.id == task.budgetId }
        return mapOf(
            "taskDetail" to mapOf(
                "id" to task.id, "title" to task.title, "description" to task.description, "note" to task.note,
                "category" to categoryJson(categories.find { it.id == task.categoryId }), "date" to task.date,
                "period" to periodJson(periods.find { it.id == task.periodId }), "completed" to task.completed,
                "isUserDefined" to task.isUserDefined, "isEssential" to false, "isObvabex" to task.isPostponed, "overdue" to false,
                "relatedVendorCategoryState" to if (vendorCategory != null) 1 else 0,
                "relatedBudgetState" to if (budget != null) 1 else 0,
                "showVendorSelector" to task.showVendorSelector,
            ),
            "relatedVendorCategory" to vendorCategory?.let {
                mapOf(
                    "category" to mapOf("id" to it.id, "title" to it.title, "icon" to it.icon),
                    "buttonLink" to mapOf("title" to "See ${it.title}", "url" to "/vendors/${it.id}"),
                    "boxTitle" to it.title, "boxSubtitle" to "Find your ${it.title.lowercase()}",
                    "categoryTrackingName" to it.title,
                )
            },
            "relatedBudget" to budget?.let(::budgetJson),
            "relatedArticles" to mapOf("title" to "Articles", "viewAll" to mapOf("title" to "View all", "url" to "/articles"), "articles" to emptyList<Any>()),
            "savedVendors" to mapOf("title" to "Saved vendors", "link" to mapOf("title" to "See all", "url" to "/vendors"), "vendors" to emptyList<Any>()),
            "trackingInfo" to TRACKING,
        )
    }

    private fun ok(body: Any?): MockResponse = json(mapOf("response" to body))

    companion object {
        val TRACKING = mapOf("title" to "Checklist", "path" to "/tools/Checklist", "reduced" to "checklist")
    }
}
