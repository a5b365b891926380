// ERP server stand-in (the real ERP server is not available here): sales tasks (a customer's
// request for goods, accepted and completed by staff) and transfer tasks (a request to move stock
// between warehouses; completing one moves the stock).
package com.erp.mobile.stub

import kotlinx.serialization.json.JsonObject

internal fun Erp.taskRoutes() = with(router) {
    for (kind in TaskKind.values()) {
        get("api/${kind.path}") { c ->
            val status = c.q("status")?.takeIf { it != "all" }
            val list = db.t(kind.table).all().filter { status == null || it.s("status") == status }.sortedByDescending { it.id }
            paged(list, c.qi("page", 1), c.qi("per_page", 50)) { taskJson(kind, it) }
        }
        get("api/${kind.path}/{id}") { c -> taskJson(kind, task(kind, c.id())) }
        post("api/${kind.path}") { c -> created(taskJson(kind, createTask(kind, c.body, c.user))) }
        post("api/${kind.path}/{id}/accept") { c ->
            val t = task(kind, c.id())
            if (t.s("status") != "pending") refuse("not_pending", "Only a pending task can be accepted (it is ${t.s("status")}).")
            t.l("assigned_to")?.let { if (it != c.user.id && !c.user.isAdmin()) forbidden("This task is assigned to someone else.") }
            t["status"] = "accepted"; t["accepted_by"] = c.user.id; t["accepted_at"] = Clock.nowIso()
            taskJson(kind, t)
        }
        post("api/${kind.path}/{id}/complete") { c ->
            val t = task(kind, c.id())
            if (t.s("status") != "accepted") refuse("not_accepted", "Only an accepted task can be completed (it is ${t.s("status")}).")
            if (t.l("accepted_by") != c.user.id && !c.user.isAdmin()) forbidden("Only the person who accepted the task can complete it.")
            val notes = c.body.sn("notes") ?: c.body.sn("completion_notes")
            if (kind == TaskKind.TRANSFER) {
                val items = t.list("requested_items").map { i -> Triple(product(i.l("product_id")), null as Rec?, i.d("quantity") ?: 0.0) }
                val tr = moveBetween(activeWarehouse(t.l("from_warehouse_id")), activeWarehouse(t.l("to_warehouse_id")), items,
                    Clock.today().toString(), notes ?: "Transfer task ${t.s("task_number")}", c.user, t.id)
                t["transfer_id"] = tr.id
            }
            t["status"] = "completed"; t["completion_notes"] = notes; t["completed_at"] = Clock.nowIso()
            taskJson(kind, t)
        }
    }
}

internal enum class TaskKind(val path: String, val table: String, val prefix: String) {
    SALES("sales-tasks", "sales_tasks", "STK"),
    TRANSFER("transfer-tasks", "transfer_tasks", "TTK"),
}

private fun Erp.task(kind: TaskKind, id: Long): Rec = db.t(kind.table)[id] ?: notFound("Task")

private fun Erp.createTask(kind: TaskKind, b: JsonObject, user: Rec): Rec {
    val items = b.arr("requested_items").map { i ->
        val p = product(i.l("product_id") ?: invalid("requested_items", "Each requested item needs a product."))
        mapOf("product_id" to p.id, "quantity" to round3(i.needNum("quantity", positive = true)), "notes" to i.sn("notes"))
    }
    val assignee = b.l("assigned_to")?.let { id -> db.t("users")[id]?.takeIf { it.b("is_active") } ?: invalid("assigned_to", "The selected user is invalid.") }
    val neededBy = b.sn("needed_by")?.let { Clock.parse(it) ?: invalid("needed_by", "The needed by date is not a valid date.") }
    val t = db.t(kind.table).add(
        "task_number" to db.next(kind.prefix), "status" to "pending", "needed_by" to neededBy?.toString(), "notes" to b.sn("notes"),
        "assigned_to" to assignee?.id, "requested_items" to items, "created_by" to user.id, "created_at" to Clock.nowIso(),
    )
    if (kind == TaskKind.SALES) {
        val cu = b.l("customer_id")?.let { customer(it, "customer_id") }
        if (cu == null && b.sn("customer_name_raw") == null && items.isEmpty()) invalid("customer_id", "Name a customer or the requested items.")
        t["customer_id"] = cu?.id
        t["customer_name_raw"] = b.sn("customer_name_raw")
        // Without an estimate, the requested items at the retail price.
        t["estimated_total"] = round2(b.d("estimated_total") ?: items.sumOf { i ->
            val p = product(i["product_id"] as Long)
            (i["quantity"] as Double) * (p.dn("retail_price") ?: p.d("selling_price"))
        })
    } else {
        val from = activeWarehouse(b.l("from_warehouse_id"), "from_warehouse_id")
        val to = activeWarehouse(b.l("to_warehouse_id"), "to_warehouse_id")
        if (from.id == to.id) invalid("to_warehouse_id", "The destination must differ from the source warehouse.")
        if (items.isEmpty()) invalid("requested_items", "At least one requested item is required.")
        t["from_warehouse_id"] = from.id; t["to_warehouse_id"] = to.id
    }
    return t
}

private fun Erp.taskJson(kind: TaskKind, t: Rec): JsonObject {
    val common = obj(
        "id" to t.id, "task_number" to t.s("task_number"), "status" to t.s("status"), "needed_by" to t.s("needed_by"),
        "notes" to t.s("notes"), "completion_notes" to t.s("completion_notes"),
        "requested_items" to t.list("requested_items").map { i ->
            obj("product_id" to i.l("product_id"), "quantity" to (i.d("quantity") ?: 0.0), "notes" to i.s("notes"),
                "product_name" to db.t("products")[i.l("product_id")]?.s("name"), "product" to productRef(i.l("product_id")))
        },
        "assigned_to" to t.l("assigned_to"), "assignee" to userRef(t.l("assigned_to")), "acceptor" to userRef(t.l("accepted_by")),
        "creator" to userRef(t.l("created_by")), "created_at" to t.s("created_at"), "accepted_at" to t.s("accepted_at"),
        "completed_at" to t.s("completed_at"),
    )
    val extra = if (kind == TaskKind.SALES) obj(
        "customer_id" to t.l("customer_id"), "customer_name_raw" to t.s("customer_name_raw"),
        "customer" to db.t("customers")[t.l("customer_id")]?.let { customerJson(it) },
        "estimated_total" to money(t.d("estimated_total")),
    ) else obj(
        "from_warehouse_id" to t.l("from_warehouse_id"), "to_warehouse_id" to t.l("to_warehouse_id"),
        "from_warehouse" to warehouseRef(t.l("from_warehouse_id")), "to_warehouse" to warehouseRef(t.l("to_warehouse_id")),
        "transfer_id" to t.l("transfer_id"), "transfer_number" to db.t("transfers")[t.l("transfer_id")]?.s("transfer_number"),
    )
    return JsonObject(common + extra)
}
