// ERP server stand-in (the real ERP server is not available here): customers and suppliers (CRUD
// with balances computed from their documents), their outstanding documents, and the cash
// receipts that pay those documents oldest first.
package com.erp.mobile.stub

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun Erp.partyRoutes() = with(router) {
    // ── Customers ──
    get("api/customers") { c ->
        val q = c.q("search")
        val list = db.t("customers").live().filter { it.matches(q, "name", "phone", "email", "code") }.sortedBy { it.s("name")?.lowercase() }
        paged(list, c.qi("page", 1), c.qi("per_page", 20)) { customerJson(it) }
    }
    get("api/customers/{id}") { c -> customerFullJson(customer(c.id())) }
    post("api/customers") { c -> created(customerJson(saveParty("customers", "CUS", null, c.body))) }
    put("api/customers/{id}") { c -> customerFullJson(saveParty("customers", "CUS", customer(c.id()), c.body)) }
    delete("api/customers/{id}") { c ->
        val cu = customer(c.id())
        if (db.t("sales").all().any { it.l("customer_id") == cu.id }) refuse("has_sales", "The customer has sales and cannot be deleted.")
        if (db.t("customer_receipts").all().any { it.l("customer_id") == cu.id }) refuse("has_receipts", "The customer has receipts and cannot be deleted.")
        cu["deleted_at"] = Clock.nowIso()
        obj("message" to "Customer deleted.")
    }
    get("api/customers/{id}/outstanding") { c ->
        val cu = customer(c.id())
        val docs = openSales(cu.id)
        obj(
            "customer_id" to cu.id, "customer_name" to cu.s("name"), "outstanding" to money(docs.sumOf { saleBalance(it) }),
            "unpaid" to docs.map { s ->
                obj("id" to s.id, "invoice_number" to s.s("invoice_number"), "order_number" to s.s("order_number"),
                    "order_date" to s.s("order_date"), "due_date" to saleDueDate(s).toString(), "total_amount" to money(s.d("total_amount")),
                    "paid_amount" to money(salePaid(s)), "balance_due" to money(saleBalance(s)))
            },
        )
    }
    get("api/accounting/receivables/customer/{id}") { c ->
        val cu = customer(c.id())
        val docs = openSales(cu.id)
        obj(
            "customer" to customerJson(cu),
            "invoices" to docs.map { s ->
                obj("id" to s.id, "invoice_number" to s.s("invoice_number"), "order_number" to s.s("order_number"),
                    "order_date" to s.s("order_date"), "due_date" to saleDueDate(s).toString(),
                    "total_amount" to money(s.d("total_amount")), "paid_amount" to money(salePaid(s)), "balance_due" to money(saleBalance(s)),
                    "payment_status" to paymentStatus(s), "warehouse" to db.t("warehouses")[s.l("warehouse_id")]?.s("name"),
                    "days_overdue" to overdueDays(saleDueDate(s)))
            },
            "total_due" to money(docs.sumOf { saleBalance(it) }),
            "count" to docs.size,
        )
    }

    // ── Suppliers ──
    get("api/suppliers") { db.t("suppliers").live().sortedBy { it.s("name")?.lowercase() }.map { supplierJson(it) } }
    get("api/suppliers/{id}") { c -> supplierFullJson(supplier(c.id())) }
    post("api/suppliers") { c -> created(supplierJson(saveParty("suppliers", "SUP", null, c.body))) }
    put("api/suppliers/{id}") { c -> supplierFullJson(saveParty("suppliers", "SUP", supplier(c.id()), c.body)) }
    delete("api/suppliers/{id}") { c ->
        val su = supplier(c.id())
        if (db.t("purchases").all().any { it.l("supplier_id") == su.id }) refuse("has_purchases", "The supplier has purchases and cannot be deleted.")
        if (db.t("supplier_receipts").all().any { it.l("supplier_id") == su.id }) refuse("has_receipts", "The supplier has receipts and cannot be deleted.")
        su["deleted_at"] = Clock.nowIso()
        obj("message" to "Supplier deleted.")
    }
    get("api/suppliers/{id}/outstanding") { c ->
        val su = supplier(c.id())
        val docs = openPurchases(su.id)
        obj(
            "supplier_id" to su.id, "supplier_name" to su.s("name"), "outstanding" to money(docs.sumOf { purchaseBalance(it) }),
            "unpaid" to docs.map { p ->
                obj("id" to p.id, "order_number" to p.s("reference_number"), "order_date" to p.s("purchase_date"),
                    "total_amount" to money(p.d("total_amount")), "paid_amount" to money(purchasePaid(p)), "balance_due" to money(purchaseBalance(p)))
            },
        )
    }
}

// ── Customers and suppliers ──────────────────────────────────────

internal fun Erp.customer(id: Long?, field: String? = null): Rec =
    db.t("customers")[id]?.takeIf { !it.deleted } ?: if (field != null) invalid(field, "The selected customer is invalid.") else notFound("Customer")

internal fun Erp.supplier(id: Long?, field: String? = null): Rec =
    db.t("suppliers")[id]?.takeIf { !it.deleted } ?: if (field != null) invalid(field, "The selected supplier is invalid.") else notFound("Supplier")

/** Stores a customer or supplier as posted (every field kept), after the checks a server makes. */
private fun Erp.saveParty(table: String, prefix: String, existing: Rec?, b: JsonObject): Rec {
    val name = b.need("name")
    val email = b.sn("email")
    if (email != null && !Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""").matches(email)) invalid("email", "The email must be a valid email address.")
    if (email != null && db.t(table).live().any { it.id != existing?.id && it.s("email").equals(email, true) }) invalid("email", "The email has already been taken.")
    b.sn("code")?.let { code -> if (db.t(table).live().any { it.id != existing?.id && it.s("code").equals(code, true) }) invalid("code", "The code has already been taken.") }
    b.sn("credit_limit")?.let { if ((it.toDoubleOrNull() ?: -1.0) < 0) invalid("credit_limit", "The credit limit must be at least 0.") }
    val r = existing ?: db.t(table).add("created_at" to Clock.nowIso())
    for ((k, v) in b) if (k !in setOf("id", "created_at", "deleted_at")) r[k] = (v as? JsonPrimitive)?.takeIf { it.isString }?.content?.trim()?.ifEmpty { null } ?: v
    r["name"] = name
    if (r.sn("code") == null) r["code"] = db.next(prefix, 4)
    if (table == "customers" && r["is_default_retail"] == null) r["is_default_retail"] = false
    r["updated_at"] = Clock.nowIso()
    return r
}

private fun Rec.stored(): Map<String, Any?> = f.filterKeys { it !in setOf("deleted_at") }

internal fun Erp.openSales(customerId: Long) = countedSales().filter { it.l("customer_id") == customerId && saleBalance(it) > 0.004 }
    .sortedWith(compareBy({ saleDueDate(it) }, { it.id }))

internal fun Erp.openPurchases(supplierId: Long) = countedPurchases().filter { it.l("supplier_id") == supplierId && purchaseBalance(it) > 0.004 }
    .sortedWith(compareBy({ purchaseDate(it) }, { it.id }))

internal fun overdueDays(due: java.time.LocalDate) = maxOf(0L, java.time.temporal.ChronoUnit.DAYS.between(due, Clock.today()))

internal fun Erp.customerJson(cu: Rec): JsonObject {
    val sales = countedSales().filter { it.l("customer_id") == cu.id }
    return JsonObject(js(cu.stored()).let { it as JsonObject } + obj(
        "id" to cu.id, "is_default_retail" to cu.b("is_default_retail"),
        "balance" to money(sales.sumOf { saleBalance(it) }), "outstanding" to money(sales.sumOf { saleBalance(it) }),
        "total_sales" to money(sales.sumOf { it.d("total_amount") }), "total_paid" to money(sales.sumOf { salePaid(it) }),
        "invoice_count" to sales.size,
    ))
}

private fun Erp.customerFullJson(cu: Rec): JsonObject {
    val sales = countedSales().filter { it.l("customer_id") == cu.id }
    return JsonObject(customerJson(cu) + obj(
        "open_invoices" to sales.count { saleBalance(it) > 0.004 },
        "last_sale_date" to sales.maxOfOrNull { saleDate(it) }?.toString(),
        "receipts_count" to db.t("customer_receipts").all().count { it.l("customer_id") == cu.id && !it.voided },
    ))
}

internal fun Erp.supplierJson(su: Rec): JsonObject {
    val list = countedPurchases().filter { it.l("supplier_id") == su.id }
    return JsonObject(js(su.stored()).let { it as JsonObject } + obj(
        "id" to su.id, "balance" to money(list.sumOf { purchaseBalance(it) }), "outstanding" to money(list.sumOf { purchaseBalance(it) }),
        "total_spent" to money(list.sumOf { it.d("total_amount") }), "total_paid" to money(list.sumOf { purchasePaid(it) }),
        "purchase_count" to list.size,
    ))
}

private fun Erp.supplierFullJson(su: Rec): JsonObject {
    val list = countedPurchases().filter { it.l("supplier_id") == su.id }
    return JsonObject(supplierJson(su) + obj(
        "open_purchases" to list.count { purchaseBalance(it) > 0.004 },
        "last_purchase_date" to list.maxOfOrNull { purchaseDate(it) }?.toString(),
        "receipts_count" to db.t("supplier_receipts").all().count { it.l("supplier_id") == su.id && !it.voided },
    ))
}

// ── Receipts ─────────────────────────────────────────────────────

internal fun Erp.receiptRoutes() = with(router) {
    for (side in listOf(Side.CUSTOMER, Side.SUPPLIER)) {
        get("api/${side.parties}/{id}/receipts") { c ->
            val party = side.party(this@receiptRoutes, c.id())
            db.t(side.table).all().filter { it.l(side.key) == party.id }.sortedByDescending { it.id }.map { receiptSummaryJson(it) }
        }
        post("api/${side.parties}/{id}/receipts") { c -> created(receiptJson(side, createReceipt(side, side.party(this@receiptRoutes, c.id()), c.body, c.user, c.files))) }
        get("api/${side.kind}-receipts/{id}") { c -> receiptJson(side, receipt(side, c.id())) }
        get("api/${side.kind}-receipts/{id}/html") { c -> html(receiptHtml(side, receipt(side, c.id()))) }
        get("api/${side.kind}-receipts/{id}/pdf") { c -> Resp(200, pdf(receiptLines(side, receipt(side, c.id()))), "application/pdf") }
        get("api/${side.kind}-receipts/by-number/{number}/html") { c ->
            val r = db.t(side.table).all().firstOrNull { it.s("receipt_number").equals(c.params["number"], true) } ?: notFound("Receipt")
            html(receiptHtml(side, r))
        }
        post("api/${side.kind}-receipts/{id}/whatsapp-send") { c ->
            val r = receipt(side, c.id())
            val party = db.t(side.parties)[r.l(side.key)]
            val text = "Receipt ${r.s("receipt_number")}: ${money(r.d("amount"))} ${if (side == Side.CUSTOMER) "received" else "paid"} on ${Clock.dateOf(r.s("issued_at"))}. " +
                "Balance after: ${money(r.d("balance_after"))}."
            val res = sendWhatsApp(party?.s("phone"), text, "receipt", c.user, mapOf("receipt_type" to side.kind, "receipt_id" to r.id))
            obj("ok" to res["ok"], "message" to res["message"], "status" to res["status"])
        }
    }
    get("api/sale-receipts/by-number/{number}/html") { c ->
        val p = db.t("sale_payments").all().firstOrNull { it.s("payment_number").equals(c.params["number"], true) } ?: notFound("Receipt")
        html(paymentReceiptHtml(p))
    }
}

internal enum class Side(val kind: String, val parties: String, val table: String, val key: String, val prefix: String) {
    CUSTOMER("customer", "customers", "customer_receipts", "customer_id", "RCT"),
    SUPPLIER("supplier", "suppliers", "supplier_receipts", "supplier_id", "SRC");

    fun party(erp: Erp, id: Long): Rec = if (this == CUSTOMER) erp.customer(id) else erp.supplier(id)
}

internal fun Erp.receipt(side: Side, id: Long): Rec = db.t(side.table)[id] ?: notFound("Receipt")

internal fun Erp.partyOutstanding(side: Side, partyId: Long): Double =
    if (side == Side.CUSTOMER) round2(openSales(partyId).sumOf { saleBalance(it) }) else round2(openPurchases(partyId).sumOf { purchaseBalance(it) })

/** A receipt pays the party's open documents oldest first, as one payment per document. */
private fun Erp.createReceipt(side: Side, party: Rec, b: JsonObject, user: Rec, files: List<UploadedFile>): Rec {
    val amount = b.needNum("amount", positive = true)
    val method = b.need("method")
    val account = cashAccountFor(b.l("cash_account_id"))
    val before = partyOutstanding(side, party.id)
    if (before <= 0.004) invalid("amount", "Nothing is outstanding for ${party.s("name")}.")
    if (amount > before + 0.005) invalid("amount", "The amount ${money(amount)} exceeds the outstanding balance of ${money(before)}.")
    val r = db.t(side.table).add(
        side.key to party.id, "receipt_number" to db.next(side.prefix), "amount" to round2(amount), "method" to method,
        "reference" to b.sn("reference"), "notes" to b.sn("notes"), "cash_account_id" to account?.id,
        "balance_before" to before, "balance_after" to round2(before - amount), "issued_at" to Clock.nowIso(),
        "created_by" to user.id, "attachments" to files.map { mapOf("filename" to it.filename, "size" to it.bytes.size, "content_type" to it.contentType) },
    )
    var left = round2(amount)
    val docs = if (side == Side.CUSTOMER) openSales(party.id) else openPurchases(party.id)
    for (d in docs) {
        if (left <= 0.004) break
        val part = round2(minOf(left, if (side == Side.CUSTOMER) saleBalance(d) else purchaseBalance(d)))
        val pay = obj("amount" to part, "method" to method, "cash_account_id" to account?.id, "reference" to (b.sn("reference") ?: r.s("receipt_number")), "notes" to b.sn("notes"))
        if (side == Side.CUSTOMER) addSalePayment(d, pay, user, r, emptyList()) else addPurchasePayment(d, pay, user, r, emptyList())
        left = round2(left - part)
    }
    return r
}

internal fun Erp.receiptPayments(side: Side, r: Rec) =
    db.t(if (side == Side.CUSTOMER) "sale_payments" else "purchase_payments").all().filter { it.l("receipt_id") == r.id }

internal fun Erp.receiptSummaryJson(r: Rec) = obj(
    "id" to r.id, "receipt_number" to r.s("receipt_number"), "amount" to money(r.d("amount")), "method" to r.s("method"),
    "balance_after" to money(r.d("balance_after")), "issued_at" to r.s("issued_at"),
    "creator_name" to db.t("users")[r.l("created_by")]?.s("name"), "voided_at" to r.s("voided_at"),
)

internal fun Erp.receiptJson(side: Side, r: Rec): JsonObject {
    val party = db.t(side.parties)[r.l(side.key)]
    val ref = party?.let { obj("id" to it.id, "name" to it.s("name"), "phone" to it.s("phone")) }
    val phone = party?.s("phone")?.filter { it.isDigit() }
    return obj(
        "id" to r.id, "receipt_number" to r.s("receipt_number"), "amount" to money(r.d("amount")), "method" to r.s("method"),
        "reference" to r.s("reference"), "notes" to r.s("notes"),
        "balance_before" to money(r.d("balance_before")), "balance_after" to money(r.d("balance_after")), "issued_at" to r.s("issued_at"),
        "customer" to if (side == Side.CUSTOMER) ref else null, "supplier" to if (side == Side.SUPPLIER) ref else null,
        "creator_name" to db.t("users")[r.l("created_by")]?.s("name"),
        "account_name" to db.t("cash_accounts")[r.l("cash_account_id")]?.s("name"),
        "allocations" to receiptPayments(side, r).map { p ->
            val doc = if (side == Side.CUSTOMER) db.t("sales")[p.l("sale_id")] else db.t("purchases")[p.l("purchase_id")]
            obj("id" to p.id, "amount" to money(p.d("amount")),
                "invoice_number" to doc?.s("invoice_number"), "order_number" to (doc?.s("order_number") ?: doc?.s("reference_number")),
                "sale_id" to p.l("sale_id"), "purchase_id" to p.l("purchase_id"))
        },
        "pdf_url" to "$baseUrl/api/${side.kind}-receipts/${r.id}/pdf",
        "whatsapp_url" to phone?.takeIf { it.length >= 6 }?.let {
            "https://wa.me/$it?text=" + java.net.URLEncoder.encode("Receipt ${r.s("receipt_number")}: ${money(r.d("amount"))}", "UTF-8")
        },
        "voided_at" to r.s("voided_at"), "void_reason" to r.s("void_reason"), "attachments" to r["attachments"],
    )
}
