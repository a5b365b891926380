// ERP server stand-in (the real ERP server is not available here): warehouses, stock levels and
// average costs computed from the stock movements, stock in/out, and stock transfers between
// warehouses.
package com.erp.mobile.stub

import kotlinx.serialization.json.JsonObject

internal fun Erp.stockRoutes() = with(router) {
    // ── Warehouses ──
    get("api/warehouses") { db.t("warehouses").live().sortedBy { it.s("name")?.lowercase() }.map { warehouseJson(it) } }
    post("api/warehouses") { c -> created(warehouseJson(saveWarehouse(null, c.body))) }
    put("api/warehouses/{id}") { c -> warehouseJson(saveWarehouse(warehouse(c.id()), c.body)) }
    delete("api/warehouses/{id}") { c ->
        val w = warehouse(c.id())
        if (inventoryRows(w.id).any { rowQty(it) != 0.0 }) refuse("has_stock", "The warehouse still holds stock (has_stock).")
        w["deleted_at"] = Clock.nowIso()
        obj("message" to "Warehouse deleted.")
    }
    get("api/warehouses/{id}/inventory") { c ->
        val w = warehouse(c.id())
        val q = c.q("search")
        val rows = inventoryRows(w.id).filter { r -> db.t("products")[r.l("product_id")]?.matches(q, "name", "sku", "barcode") == true }
        paged(rows, c.qi("page", 1), c.qi("per_page", 100)) { inventoryJson(it) }
    }

    // ── Inventory ──
    get("api/inventory") { c ->
        val wh = c.ql("warehouse_id")
        paged(inventoryRows(wh), c.qi("page", 1), c.qi("per_page", 20)) { inventoryJson(it) }
    }
    post("api/inventory/stock-in") { c ->
        val b = c.body
        val p = product(b.l("product_id") ?: invalid("product_id", "The product id field is required."))
        val v = variant(p.id, b.l("variant_id"))
        val w = activeWarehouse(b.l("warehouse_id"))
        val q = b.needNum("quantity", positive = true)
        val cost = b.needNum("unit_cost", "unit cost", min = 0.0)
        val mv = putStock(p.id, v?.id, w.id, q, cost, "stock_in", "manual", null, b.sn("notes"), c.user)
        created(obj("message" to "Stock added.", "movement" to movementJson(mv), "inventory" to inventoryJson(inventoryRow(p.id, v?.id, w.id))))
    }
    post("api/inventory/stock-out") { c ->
        val b = c.body
        val p = product(b.l("product_id") ?: invalid("product_id", "The product id field is required."))
        val v = variant(p.id, b.l("variant_id"))
        val w = activeWarehouse(b.l("warehouse_id"))
        val q = b.needNum("quantity", positive = true)
        val type = b.sn("type") ?: "out"
        val moves = takeStock(p.id, v?.id, w.id, q, "stock_$type", "manual", null, b.sn("notes"), c.user)
        created(obj("message" to "Stock removed.", "movements" to moves.map { movementJson(it) }, "total_stock" to round3(onHand(p.id, null, w.id, anyVariant = true))))
    }

    // ── Transfers ──
    get("api/transfers") { c -> paged(db.t("transfers").all().sortedByDescending { it.id }, c.qi("page", 1), c.qi("per_page", 20)) { transferJson(it) } }
    get("api/transfers/{id}") { c -> transferJson(db.t("transfers")[c.id()] ?: notFound("Transfer")) }
    post("api/transfers") { c ->
        val b = c.body
        val from = activeWarehouse(b.l("from_warehouse_id"), "from_warehouse_id")
        val to = activeWarehouse(b.l("to_warehouse_id"), "to_warehouse_id")
        if (from.id == to.id) invalid("to_warehouse_id", "The destination must differ from the source warehouse.")
        val lines = b.arr("items").ifEmpty { invalid("items", "At least one item is required.") }
        val items = lines.map { l ->
            val p = product(l.l("product_id") ?: invalid("items", "Each item needs a product."))
            Triple(p, variant(p.id, l.l("variant_id")), l.needNum("quantity", positive = true))
        }
        val date = Clock.parse(b.s("transfer_date")) ?: Clock.today()
        created(transferJson(moveBetween(from, to, items, date.toString(), b.sn("notes"), c.user, null)))
    }
}

// ── Warehouses ───────────────────────────────────────────────────

internal fun Erp.warehouse(id: Long?): Rec = db.t("warehouses")[id]?.takeIf { !it.deleted } ?: notFound("Warehouse")

internal fun Erp.activeWarehouse(id: Long?, field: String = "warehouse_id"): Rec {
    val w = db.t("warehouses")[id ?: invalid(field, "The ${field.replace('_', ' ')} field is required.")]?.takeIf { !it.deleted }
        ?: invalid(field, "The selected warehouse is invalid.")
    if (!w.b("is_active")) invalid(field, "The warehouse ${w.s("name")} is inactive.")
    return w
}

private fun Erp.saveWarehouse(existing: Rec?, b: JsonObject): Rec {
    val name = b.need("name")
    val code = if (existing == null) b.need("code") else b.sn("code") ?: existing.s("code")
    if (code != null && db.t("warehouses").live().any { it.id != existing?.id && it.s("code").equals(code, true) }) invalid("code", "The code has already been taken.")
    b.sn("email")?.let { if (!it.contains('@')) invalid("email", "The email must be a valid email address.") }
    b.l("manager_id")?.let { if (db.t("users")[it] == null) invalid("manager_id", "The selected manager is invalid.") }
    val w = existing ?: db.t("warehouses").add("created_at" to Clock.nowIso())
    w["name"] = name; w["code"] = code
    for (k in listOf("address", "city", "state", "country", "postal_code", "phone", "email", "notes")) w[k] = b.sn(k)
    w["manager_id"] = b.l("manager_id")
    w["is_active"] = b.b("is_active") ?: true
    w["is_pos_enabled"] = b.b("is_pos_enabled") ?: false
    val isDefault = b.b("is_default") ?: false
    if (isDefault) db.t("warehouses").live().filter { it.id != w.id }.forEach { it["is_default"] = false }
    w["is_default"] = isDefault
    w["updated_at"] = Clock.nowIso()
    return w
}

internal fun Erp.warehouseJson(w: Rec): JsonObject {
    val rows = inventoryRows(w.id)
    return JsonObject(warehouseRef(w)!! + obj(
        "address" to w.s("address"), "city" to w.s("city"), "state" to w.s("state"), "country" to w.s("country"),
        "postal_code" to w.s("postal_code"), "phone" to w.s("phone"), "email" to w.s("email"),
        "manager_id" to w.l("manager_id"), "manager" to userRef(w.l("manager_id")), "notes" to w.s("notes"),
        "is_default" to w.b("is_default"), "is_pos_enabled" to w.b("is_pos_enabled"),
        "products_count" to rows.filter { rowQty(it) > 0 }.map { it.l("product_id") }.distinct().size,
        "total_quantity" to round3(rows.sumOf { rowQty(it) }),
        "stock_value" to money(stockValue(w.id)),
        "created_at" to w.s("created_at"),
    ))
}

/** The small warehouse shape nested in documents. */
internal fun Erp.warehouseRef(w: Rec?): JsonObject? = w?.let {
    obj("id" to it.id, "name" to it.s("name"), "code" to it.s("code"), "is_default_retail" to it.b("is_default"), "is_active" to it.b("is_active"))
}

internal fun Erp.warehouseRef(id: Long?) = warehouseRef(db.t("warehouses")[id])

// ── Stock levels from movements ──────────────────────────────────

/** The inventory row of one product/variant in one warehouse, created on first use. */
internal fun Erp.inventoryRow(productId: Long, variantId: Long?, warehouseId: Long): Rec =
    db.t("inventory").all().firstOrNull { it.l("product_id") == productId && it.l("variant_id") == variantId && it.l("warehouse_id") == warehouseId }
        ?: db.t("inventory").add("product_id" to productId, "variant_id" to variantId, "warehouse_id" to warehouseId, "created_at" to Clock.nowIso())

/** Inventory rows of live products (in one warehouse, or all), by product name. */
internal fun Erp.inventoryRows(warehouseId: Long? = null): List<Rec> = db.t("inventory").all()
    .filter { (warehouseId == null || it.l("warehouse_id") == warehouseId) && db.t("products")[it.l("product_id")]?.deleted == false && db.t("warehouses")[it.l("warehouse_id")]?.deleted == false }
    .sortedWith(compareBy({ db.t("products")[it.l("product_id")]?.s("name")?.lowercase() }, { it.l("warehouse_id") }, { it.l("variant_id") ?: 0L }))

private fun Erp.movementsOf(r: Rec) = db.t("stock_movements").all().filter { it.l("inventory_id") == r.id }
internal fun Erp.rowQty(r: Rec): Double = round3(movementsOf(r).sumOf { it.d("quantity") })

/**
 * Moving average cost of a row: each receipt re-weights the cost and issues leave it unchanged;
 * undoing a receipt takes its cost back out of the average.
 */
internal fun Erp.rowAvgCost(r: Rec): Double {
    var q = 0.0
    var avg: Double? = null
    for (m in movementsOf(r)) {
        val dq = m.d("quantity")
        val cost = m.d("unit_cost")
        if (dq > 0 || (m.s("type")?.endsWith("_reversal") == true && q + dq > 0.0005)) {
            avg = if (avg == null || q <= 0.0) cost else (q * avg + dq * cost) / (q + dq)
        }
        q += dq
    }
    return avg ?: db.t("product_variants")[r.l("variant_id")]?.dn("cost_price") ?: db.t("products")[r.l("product_id")]?.d("cost_price") ?: 0.0
}

/** Stock on hand of a product: one variant (or the product itself), or [anyVariant]; one warehouse or all. */
internal fun Erp.onHand(productId: Long, variantId: Long?, warehouseId: Long?, anyVariant: Boolean = false): Double =
    round3(db.t("inventory").all()
        .filter { it.l("product_id") == productId && (anyVariant || it.l("variant_id") == variantId) && (warehouseId == null || it.l("warehouse_id") == warehouseId) }
        .sumOf { rowQty(it) })

/** Quantities held by draft sales (not yet invoiced) for a row. */
private fun Erp.reserved(r: Rec): Double = db.t("sales").all().filter { it.s("status") == "draft" && it.l("warehouse_id") == r.l("warehouse_id") }
    .sumOf { s -> s.list("items").filter { it.l("product_id") == r.l("product_id") && it.l("variant_id") == r.l("variant_id") }.sumOf { it.d("quantity") ?: 0.0 } }

internal fun Erp.stockValue(warehouseId: Long?): Double =
    inventoryRows(warehouseId).sumOf { r -> rowQty(r).let { if (it > 0) it * rowAvgCost(r) else 0.0 } }

internal fun Erp.inventoryJson(r: Rec): JsonObject {
    val q = rowQty(r)
    val avg = rowAvgCost(r)
    val res = reserved(r)
    return obj(
        "id" to r.id, "product_id" to r.l("product_id"), "variant_id" to r.l("variant_id"),
        "variant" to db.t("product_variants")[r.l("variant_id")]?.let { obj("id" to it.id, "name" to it.s("name"), "sku" to it.s("sku")) },
        "warehouse_id" to r.l("warehouse_id"),
        "quantity" to qty(q), "reserved_quantity" to qty(res), "available_quantity" to qty(q - res),
        "average_cost" to money(avg), "stock_value" to money(if (q > 0) q * avg else 0.0),
        "product" to db.t("products")[r.l("product_id")]?.let { productJson(it) },
        "warehouse" to warehouseRef(r.l("warehouse_id")),
        "updated_at" to (movementsOf(r).lastOrNull()?.s("created_at") ?: r.s("created_at")),
    )
}

internal fun movementJson(m: Rec) = obj(
    "id" to m.id, "product_id" to m.l("product_id"), "variant_id" to m.l("variant_id"), "warehouse_id" to m.l("warehouse_id"),
    "type" to m.s("type"), "quantity" to qty(m.d("quantity")), "unit_cost" to money(m.d("unit_cost")),
    "reference_type" to m.s("ref_type"), "reference_id" to m.l("ref_id"), "notes" to m.s("notes"), "created_at" to m.s("created_at"),
)

/** Books stock into a row at [unitCost]. */
internal fun Erp.putStock(productId: Long, variantId: Long?, warehouseId: Long, quantity: Double, unitCost: Double, type: String, refType: String, refId: Long?, notes: String?, user: Rec?): Rec {
    val row = inventoryRow(productId, variantId, warehouseId)
    return db.t("stock_movements").add(
        "inventory_id" to row.id, "product_id" to productId, "variant_id" to variantId, "warehouse_id" to warehouseId,
        "type" to type, "quantity" to round3(quantity), "unit_cost" to unitCost, "ref_type" to refType, "ref_id" to refId,
        "notes" to notes, "user_id" to user?.id, "created_at" to Clock.nowIso(),
    )
}

/**
 * Takes stock out at the rows' average cost. Without a variant, the product's own row goes first,
 * then its variants. Refuses (422) when the warehouse holds less than [quantity].
 */
internal fun Erp.takeStock(productId: Long, variantId: Long?, warehouseId: Long, quantity: Double, type: String, refType: String, refId: Long?, notes: String?, user: Rec?): List<Rec> {
    requireStock(listOf(Triple(productId, variantId, quantity)), warehouseId)
    val p = db.t("products")[productId]!!
    if (!p.b("track_stock")) return emptyList()
    val rows = if (variantId != null) listOf(inventoryRow(productId, variantId, warehouseId))
    else db.t("inventory").all().filter { it.l("product_id") == productId && it.l("warehouse_id") == warehouseId }.sortedBy { it.l("variant_id") ?: 0L }
    var left = quantity
    val out = ArrayList<Rec>()
    for (r in rows) {
        if (left <= 0.0005) break
        val take = minOf(left, rowQty(r))
        if (take <= 0.0) continue
        out += db.t("stock_movements").add(
            "inventory_id" to r.id, "product_id" to productId, "variant_id" to r.l("variant_id"), "warehouse_id" to warehouseId,
            "type" to type, "quantity" to -round3(take), "unit_cost" to rowAvgCost(r), "ref_type" to refType, "ref_id" to refId,
            "notes" to notes, "user_id" to user?.id, "created_at" to Clock.nowIso(),
        )
        left -= take
    }
    return out
}

/** Refuses (422) when any of the wanted (product, variant, quantity) lines exceeds the stock on hand. */
internal fun Erp.requireStock(lines: List<Triple<Long, Long?, Double>>, warehouseId: Long) {
    for ((key, wanted) in lines.groupBy { it.first to it.second }.mapValues { e -> e.value.sumOf { it.third } }) {
        val p = db.t("products")[key.first] ?: continue
        if (!p.b("track_stock")) continue
        val have = onHand(key.first, key.second, warehouseId, anyVariant = key.second == null)
        if (have + 0.0005 < wanted) {
            val label = p.s("name") + (db.t("product_variants")[key.second]?.let { " (${it.s("name")})" } ?: "")
            invalid("items", "Insufficient stock for $label in ${db.t("warehouses")[warehouseId]?.s("name")}: ${qty(have)} available, ${qty(wanted)} requested.")
        }
    }
}

/** Undoes every not yet undone stock movement of a document; [check] refuses when stock booked in has been used. */
internal fun Erp.reverseStock(refType: String, refId: Long, user: Rec?, check: Boolean = false) {
    val moves = db.t("stock_movements").all().filter { it.s("ref_type") == refType && it.l("ref_id") == refId && !it.b("reversed") }
    if (check) {
        for ((row, q) in moves.groupBy { it.l("inventory_id") }.mapValues { e -> e.value.sumOf { it.d("quantity") } }) {
            val r = db.t("inventory")[row]!!
            if (q > 0 && rowQty(r) + 0.0005 < q) {
                refuse("stock_used", "Stock received on this document has already been used: ${db.t("products")[r.l("product_id")]?.s("name")} has ${qty(rowQty(r))} left of ${qty(q)}.")
            }
        }
    }
    for (m in moves) {
        m["reversed"] = true
        db.t("stock_movements").add(
            "inventory_id" to m.l("inventory_id"), "product_id" to m.l("product_id"), "variant_id" to m.l("variant_id"),
            "warehouse_id" to m.l("warehouse_id"), "type" to "${m.s("type")}_reversal", "quantity" to -m.d("quantity"),
            "unit_cost" to m.d("unit_cost"), "ref_type" to refType, "ref_id" to refId, "reversed" to true,
            "user_id" to user?.id, "created_at" to Clock.nowIso(),
        )
    }
}

// ── Transfers ────────────────────────────────────────────────────

/** Moves stock from one warehouse to another at its average cost and records the transfer. */
internal fun Erp.moveBetween(from: Rec, to: Rec, items: List<Triple<Rec, Rec?, Double>>, date: String, notes: String?, user: Rec, taskId: Long?): Rec {
    requireStock(items.map { Triple(it.first.id, it.second?.id, it.third) }, from.id)
    val t = db.t("transfers").add(
        "transfer_number" to db.next("TRF"), "status" to "completed", "transfer_date" to date, "notes" to notes,
        "from_warehouse_id" to from.id, "to_warehouse_id" to to.id, "transfer_task_id" to taskId,
        "created_by" to user.id, "shipped_by" to user.id, "received_by" to user.id,
        "shipped_at" to Clock.nowIso(), "received_at" to Clock.nowIso(), "created_at" to Clock.nowIso(),
    )
    val lines = items.mapIndexed { i, (p, v, q) ->
        val out = takeStock(p.id, v?.id, from.id, q, "transfer_out", "transfer", t.id, notes, user)
        val cost = if (out.isEmpty()) p.d("cost_price") else out.sumOf { -it.d("quantity") * it.d("unit_cost") } / q
        out.forEach { m -> putStock(p.id, m.l("variant_id"), to.id, -m.d("quantity"), m.d("unit_cost"), "transfer_in", "transfer", t.id, notes, user) }
        mapOf("id" to (i + 1).toLong(), "product_id" to p.id, "variant_id" to v?.id, "quantity" to round3(q), "unit_cost" to round2(cost))
    }
    t["items"] = lines
    return t
}

internal fun Erp.transferJson(t: Rec): JsonObject {
    val items = t.list("items")
    return obj(
        "id" to t.id, "transfer_number" to t.s("transfer_number"), "status" to t.s("status"),
        "transfer_date" to t.s("transfer_date"), "notes" to t.s("notes"),
        "from_warehouse_id" to t.l("from_warehouse_id"), "to_warehouse_id" to t.l("to_warehouse_id"),
        "from_warehouse" to warehouseRef(t.l("from_warehouse_id")), "to_warehouse" to warehouseRef(t.l("to_warehouse_id")),
        "items" to items.map { i ->
            obj("id" to i.l("id"), "product_id" to i.l("product_id"), "variant_id" to i.l("variant_id"),
                "quantity" to qty(i.d("quantity") ?: 0.0), "unit_cost" to money(i.d("unit_cost") ?: 0.0),
                "product" to db.t("products")[i.l("product_id")]?.let { productJson(it) })
        },
        "total_quantity" to qty(items.sumOf { it.d("quantity") ?: 0.0 }),
        "total_value" to money(items.sumOf { (it.d("quantity") ?: 0.0) * (it.d("unit_cost") ?: 0.0) }),
        "transfer_task_id" to t.l("transfer_task_id"),
        "creator" to userRef(t.l("created_by")), "shipper" to userRef(t.l("shipped_by")), "receiver" to userRef(t.l("received_by")),
        "shipped_at" to t.s("shipped_at"), "received_at" to t.s("received_at"), "created_at" to t.s("created_at"),
    )
}
