// ERP server stand-in (the real ERP server is not available here): purchases — create (a received
// purchase books its stock in at the unit cost), list with filters and summary, detail, payments,
// revoke, notes, admin edits with revisions, and the printable purchase invoice.
package com.erp.mobile.stub

import kotlinx.serialization.json.JsonObject

internal fun Erp.purchaseRoutes() = with(router) {
    get("api/purchases") { c ->
        val status = c.q("status")?.takeIf { it != "all" }
        val pay = c.q("payment_status")?.takeIf { it != "all" }
        val from = Clock.parse(c.q("from"))
        val to = Clock.parse(c.q("to"))
        val q = c.q("search")
        val list = db.t("purchases").all()
            .filter { status == null || it.s("status") == status }
            .filter { pay == null || purchasePaymentStatus(it) == pay }
            .filter { p -> c.ql("supplier_id")?.let { p.l("supplier_id") == it } ?: true }
            .filter { p -> c.ql("warehouse_id")?.let { p.l("warehouse_id") == it } ?: true }
            .filter { p -> from == null || !purchaseDate(p).isBefore(from) }
            .filter { p -> to == null || !purchaseDate(p).isAfter(to) }
            .filter { p -> q == null || p.matches(q, "reference_number", "notes") || supplierOf(p)?.matches(q, "name") == true }
            .sortedByDescending { it.id }
        paged(list, c.qi("page", 1), c.qi("per_page", 20)) { purchaseJson(it) }
    }
    get("api/purchases/summary") {
        val list = countedPurchases()
        obj(
            "total_spent" to round2(list.sumOf { it.d("total_amount") }),
            "purchase_count" to list.size,
            "total_paid" to round2(list.sumOf { purchasePaid(it) }),
            "total_outstanding" to round2(list.sumOf { purchaseBalance(it) }),
            "unpaid_count" to list.count { purchasePaymentStatus(it) == "unpaid" },
            "partial_count" to list.count { purchasePaymentStatus(it) == "partial" },
            "paid_count" to list.count { purchasePaymentStatus(it) == "paid" },
        )
    }
    get("api/purchases/{id}") { c -> purchaseJson(purchase(c.id())) }
    post("api/purchases") { c -> created(purchaseJson(createPurchase(c.body, c.user))) }
    post("api/purchases/{id}/payments") { c ->
        val p = purchase(c.id())
        val pay = addPurchasePayment(p, c.body, c.user, null, c.files)
        created(obj("payment" to purchasePaymentJson(pay), "purchase" to purchaseSummary(p)))
    }
    post("api/purchases/{id}/revoke") { c ->
        val p = purchase(c.id())
        if (p.s("status") == "cancelled") refuse("already_revoked", "The purchase is already cancelled.")
        reverseStock("purchase", p.id, c.user, check = true)
        // Money paid on a cancelled purchase comes back: its payments are voided.
        if (purchasePayments(p).isNotEmpty()) p["refunded"] = true
        purchasePayments(p).forEach { voidRecord(it, "Purchase revoked", c.user) }
        p["status"] = "cancelled"; p["revoked_at"] = Clock.nowIso(); p["revoked_by"] = c.user.id
        p["revoke_reason"] = c.body.sn("reason"); p["updated_at"] = Clock.nowIso()
        obj("message" to "Purchase cancelled.", "purchase" to purchaseJson(p))
    }
    put("api/purchases/{id}") { c ->
        val p = purchase(c.id())
        if (p.s("status") == "cancelled") refuse("cancelled", "A cancelled purchase cannot be edited.")
        val before = purchaseJson(p)
        val b = c.body
        val sup = supplier(b.l("supplier_id") ?: invalid("supplier_id", "The supplier id field is required."), "supplier_id")
        val w = activeWarehouse(b.l("warehouse_id"))
        val date = Clock.parse(b.s("purchase_date")) ?: invalid("purchase_date", "The purchase date field is required.")
        b.sn("reference_number")?.let { ref ->
            if (db.t("purchases").all().any { it.id != p.id && it.s("reference_number").equals(ref, true) }) invalid("reference_number", "The reference number has already been taken.")
            p["reference_number"] = ref
        }
        for (k in listOf("shipping_cost", "other_charges")) b.d(k)?.let { if (it < 0) invalid(k, "The ${k.replace('_', ' ')} must be at least 0.") }
        reverseStock("purchase", p.id, c.user, check = true)
        p["supplier_id"] = sup.id; p["warehouse_id"] = w.id; p["purchase_date"] = date.toString()
        p["expected_date"] = Clock.parse(b.s("expected_date"))?.toString()
        // The edit form cannot carry these back: a null keeps the stored one.
        p["shipping_cost"] = b.d("shipping_cost") ?: p.d("shipping_cost"); p["other_charges"] = b.d("other_charges") ?: p.d("other_charges")
        b.sn("currency")?.let { p["currency"] = it }
        p["notes"] = b.sn("notes")
        applyPurchaseLines(p, b.arr("items"), c.user)
        if (purchasePaid(p) > p.d("total_amount") + 0.005) invalid("items", "The new total ${money(p.d("total_amount"))} is below the ${money(purchasePaid(p))} already paid.")
        p["updated_at"] = Clock.nowIso()
        addRevision("purchase_revisions", "purchase_id", p.id, before, purchaseJson(p), c.user)
        obj("message" to "Purchase updated.", "purchase" to purchaseJson(p))
    }
    patch("api/purchases/{id}/notes") { c ->
        val p = purchase(c.id())
        val before = purchaseJson(p)
        p["notes"] = c.body.sn("notes")
        c.body.sn("reference_number")?.let { ref ->
            if (db.t("purchases").all().any { it.id != p.id && it.s("reference_number").equals(ref, true) }) invalid("reference_number", "The reference number has already been taken.")
            p["reference_number"] = ref
        }
        p["updated_at"] = Clock.nowIso()
        addRevision("purchase_revisions", "purchase_id", p.id, before, purchaseJson(p), c.user)
        obj("message" to "Notes saved.", "purchase" to purchaseJson(p))
    }
    get("api/purchases/{id}/revisions") { c -> revisions("purchase_revisions", "purchase_id", purchase(c.id()).id).map { revisionJson(it, false) } }
    get("api/purchases/{id}/revisions/{rev}") { c ->
        val p = purchase(c.id())
        revisionJson(revisions("purchase_revisions", "purchase_id", p.id).firstOrNull { it.id == c.id("rev") } ?: notFound("Revision"), true)
    }
    get("api/purchases/{id}/invoice-html") { c -> html(purchaseInvoiceHtml(purchase(c.id()), c.q("lang"))) }
}

// ── Reading purchases ────────────────────────────────────────────

internal fun countedPurchase(p: Rec) = p.s("status") !in setOf("draft", "revoked", "cancelled")
internal fun Erp.countedPurchases() = db.t("purchases").all().filter(::countedPurchase)
internal fun Erp.purchase(id: Long?): Rec = db.t("purchases")[id] ?: notFound("Purchase")
internal fun purchaseDate(p: Rec) = Clock.parse(p.s("purchase_date")) ?: Clock.today()
internal fun Erp.supplierOf(p: Rec): Rec? = db.t("suppliers")[p.l("supplier_id")]
internal fun Erp.purchasePayments(p: Rec) = db.t("purchase_payments").all().filter { it.l("purchase_id") == p.id && !it.voided }
internal fun Erp.purchasePaid(p: Rec) = round2(purchasePayments(p).sumOf { it.d("amount") })
internal fun Erp.purchaseBalance(p: Rec) = if (countedPurchase(p)) round2(p.d("total_amount") - purchasePaid(p)) else 0.0
internal fun Erp.purchasePaymentStatus(p: Rec): String {
    if (p.b("refunded")) return "refunded"
    val paid = purchasePaid(p)
    return when { paid <= 0.004 -> "unpaid"; paid + 0.005 >= p.d("total_amount") -> "paid"; else -> "partial" }
}

// ── Writing purchases ────────────────────────────────────────────

private fun Erp.createPurchase(b: JsonObject, user: Rec): Rec {
    val sup = supplier(b.l("supplier_id") ?: invalid("supplier_id", "The supplier id field is required."), "supplier_id")
    val w = activeWarehouse(b.l("warehouse_id"))
    val status = b.sn("status") ?: "ordered"
    if (status !in setOf("draft", "ordered", "pending", "received")) invalid("status", "The selected status is invalid.")
    val date = b.sn("purchase_date")?.let { Clock.parse(it) ?: invalid("purchase_date", "The purchase date is not a valid date.") } ?: Clock.today()
    val p = db.t("purchases").add(
        "reference_number" to db.next("PO"), "status" to status, "purchase_date" to date.toString(),
        "expected_date" to null, "received_date" to if (status == "received") Clock.today().toString() else null,
        "supplier_id" to sup.id, "warehouse_id" to w.id, "notes" to b.sn("notes"), "currency" to "USD",
        "shipping_cost" to 0.0, "other_charges" to 0.0, "created_by" to user.id,
        "created_at" to Clock.nowIso(), "updated_at" to Clock.nowIso(),
    )
    applyPurchaseLines(p, b.arr("items"), user)
    (b["initial_payment"] as? JsonObject)?.let { ip ->
        if ((ip.d("amount") ?: 0.0) > 0.0) addPurchasePayment(p, ip, user, null, emptyList())
    }
    return p
}

/** Stores the lines and totals; a received purchase books each line into stock at its unit cost. */
private fun Erp.applyPurchaseLines(p: Rec, lines: List<JsonObject>, user: Rec) {
    if (lines.isEmpty()) invalid("items", "At least one item is required.")
    val received = p.s("status") == "received"
    val out = lines.mapIndexed { i, l ->
        val prod = product(l.l("product_id") ?: invalid("items", "Each item needs a product."))
        val v = variant(prod.id, l.l("variant_id"))
        val q = l.needNum("quantity", positive = true)
        val cost = (l.d("unit_cost") ?: l.d("unit_price") ?: l.d("price")) ?: invalid("items", "Each item needs a unit cost.")
        if (cost < 0) invalid("items", "The unit cost may not be negative.")
        if (received) putStock(prod.id, v?.id, p.l("warehouse_id")!!, q, cost, "purchase", "purchase", p.id, p.s("reference_number"), user)
        mapOf(
            "id" to (i + 1).toLong(), "product_id" to prod.id, "variant_id" to v?.id, "product_name" to prod.s("name"),
            "quantity" to round3(q), "received_quantity" to if (received) round3(q) else 0.0,
            "unit_cost" to round2(cost), "total" to round2(q * cost),
        )
    }
    p["items"] = out
    p["subtotal"] = round2(out.sumOf { it["total"] as Double })
    p["tax_amount"] = 0.0
    p["extra_cost"] = round2(p.d("shipping_cost") + p.d("other_charges"))
    p["total_amount"] = round2(p.d("subtotal") + p.d("extra_cost"))
}

/** Records a payment to the supplier on a purchase; [receipt] links it to a supplier receipt. */
internal fun Erp.addPurchasePayment(p: Rec, b: JsonObject, user: Rec, receipt: Rec?, files: List<UploadedFile>): Rec {
    if (!countedPurchase(p)) refuse("not_payable", "Payments can only be recorded on a purchase that is not a draft or revoked.")
    val amount = b.needNum("amount", positive = true)
    val method = b.need("method")
    val balance = purchaseBalance(p)
    if (amount > balance + 0.005) invalid("amount", "The amount ${money(amount)} exceeds the balance due of ${money(balance)}.")
    val account = cashAccountFor(b.l("cash_account_id"))
    return db.t("purchase_payments").add(
        "purchase_id" to p.id, "payment_number" to db.next("PP"), "amount" to round2(amount),
        "payment_date" to (Clock.parse(b.s("payment_date")) ?: Clock.today()).toString(), "method" to method,
        "cash_account_id" to account?.id, "reference" to b.sn("reference"), "notes" to b.sn("notes"),
        "receipt_id" to receipt?.id, "attachments" to files.map { mapOf("filename" to it.filename, "size" to it.bytes.size, "content_type" to it.contentType) },
        "created_by" to user.id, "created_at" to Clock.nowIso(),
    )
}

// ── JSON ─────────────────────────────────────────────────────────

internal fun Erp.purchasePaymentJson(p: Rec) = obj(
    "id" to p.id, "purchase_id" to p.l("purchase_id"), "payment_number" to p.s("payment_number"), "amount" to money(p.d("amount")),
    "payment_date" to p.s("payment_date"), "method" to p.s("method"), "reference" to p.s("reference"), "notes" to p.s("notes"),
    "cash_account_id" to p.l("cash_account_id"), "account_name" to db.t("cash_accounts")[p.l("cash_account_id")]?.s("name"),
    "receipt_id" to p.l("receipt_id"), "attachments" to p["attachments"], "voided_at" to p.s("voided_at"),
    "created_by" to userRef(p.l("created_by")), "created_at" to p.s("created_at"),
)

internal fun Erp.purchaseSummary(p: Rec) = obj(
    "id" to p.id, "paid_amount" to money(purchasePaid(p)), "total_amount" to money(p.d("total_amount")),
    "balance_due" to money(purchaseBalance(p)), "payment_status" to purchasePaymentStatus(p), "status" to p.s("status"),
)

internal fun Erp.purchaseJson(p: Rec): JsonObject = obj(
    "id" to p.id, "reference_number" to p.s("reference_number"), "status" to p.s("status"),
    "purchase_date" to p.s("purchase_date"), "expected_date" to p.s("expected_date"), "received_date" to p.s("received_date"),
    "subtotal" to money(p.d("subtotal")), "tax_amount" to money(p.d("tax_amount")), "extra_cost" to money(p.d("extra_cost")),
    "shipping_cost" to money(p.d("shipping_cost")), "other_charges" to money(p.d("other_charges")),
    "total_amount" to money(p.d("total_amount")), "paid_amount" to money(purchasePaid(p)), "balance_due" to money(purchaseBalance(p)),
    "currency" to (p.s("currency") ?: "USD"), "payment_status" to purchasePaymentStatus(p), "notes" to p.s("notes"),
    "supplier_id" to p.l("supplier_id"), "supplier" to supplierOf(p)?.let { supplierJson(it) },
    "warehouse_id" to p.l("warehouse_id"), "warehouse" to warehouseRef(p.l("warehouse_id")),
    "items" to p.list("items").map { i ->
        obj(
            "id" to i.l("id"), "product_id" to i.l("product_id"), "variant_id" to i.l("variant_id"), "product_name" to i.s("product_name"),
            "quantity" to qty(i.d("quantity") ?: 0.0), "received_quantity" to qty(i.d("received_quantity") ?: 0.0),
            "unit_cost" to money(i.d("unit_cost") ?: 0.0), "total" to money(i.d("total") ?: 0.0),
            "product" to productRef(i.l("product_id")),
        )
    },
    "items_count" to p.list("items").size,
    "payments" to purchasePayments(p).map { purchasePaymentJson(it) },
    "creator" to userRef(p.l("created_by")), "created_at" to p.s("created_at"), "updated_at" to p.s("updated_at"),
    "revoked_at" to p.s("revoked_at"), "revoke_reason" to p.s("revoke_reason"),
)
