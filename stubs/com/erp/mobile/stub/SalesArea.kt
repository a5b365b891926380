// ERP server stand-in (the real ERP server is not available here): sales — create (stock taken
// out at average cost), list with filters, detail, payments, revoke, notes, admin edits with
// revisions, lookup by code, the printable invoice, and WhatsApp invoice/reminder sending.
package com.erp.mobile.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonObject

internal fun Erp.saleRoutes() = with(router) {
    get("api/sales") { c ->
        val status = c.q("status")?.takeIf { it != "all" }
        val pay = c.q("payment_status")?.takeIf { it != "all" }
        val list = visibleSales(c.user)
            .filter { status == null || it.s("status") == status }
            .filter { pay == null || paymentStatus(it) == pay }
            .filter { s -> c.ql("customer_id")?.let { s.l("customer_id") == it } ?: true }
            .filter { s -> c.ql("warehouse_id")?.let { s.l("warehouse_id") == it } ?: true }
            .filter { s -> c.q("search")?.let { q -> s.matches(q, "order_number", "invoice_number", "notes") || customerOf(s)?.matches(q, "name", "phone") == true } ?: true }
            .sortedByDescending { it.id }
        // The page envelope built by paged has only data, current_page, last_page, per_page,
        // total, from and to. Laravel's length-aware paginator also sends first_page_url,
        // last_page_url, next_page_url, prev_page_url, path and links.
        paged(list, c.qi("page", 1), c.qi("per_page", 20)) { saleJson(it) }
    }
    get("api/sales/lookup/{code}") { c ->
        val code = c.params["code"]!!.trim()
        val s = visibleSales(c.user).firstOrNull { it.s("order_number").equals(code, true) || it.s("invoice_number").equals(code, true) }
            ?: notFound("Sale")
        saleJson(s)
    }
    get("api/sales/{id}") { c -> saleJson(sale(c)) }
    post("api/sales") { c -> created(saleJson(createSale(c.body, c.user))) }
    post("api/sales/{id}/payments") { c ->
        val s = sale(c)
        val p = addSalePayment(s, c.body, c.user, null, c.files)
        created(obj("payment" to salePaymentJson(p), "sale" to saleSummary(s)))
    }
    post("api/sales/{id}/revoke") { c ->
        val s = sale(c)
        if (s.s("status") == "revoked") refuse("already_revoked", "The sale is already revoked.")
        reverseStock("sale", s.id, c.user)
        // Money taken on a revoked sale is handed back: its payments are voided.
        if (salePayments(s).isNotEmpty()) s["refunded"] = true
        salePayments(s).forEach { voidRecord(it, "Sale revoked", c.user) }
        s["status"] = "revoked"; s["revoked_at"] = Clock.nowIso(); s["revoked_by"] = c.user.id
        s["revoke_reason"] = c.body.sn("reason"); s["updated_at"] = Clock.nowIso()
        obj("message" to "Sale revoked.", "sale" to saleJson(s))
    }
    put("api/sales/{id}") { c ->
        val s = sale(c)
        if (s.s("status") == "revoked") refuse("revoked", "A revoked sale cannot be edited.")
        val before = saleJson(s)
        val b = c.body
        val w = activeWarehouse(b.l("warehouse_id"))
        val customer = b.l("customer_id")?.let { customer(it, "customer_id") }
        val tier = tierOf(b.sn("pricing_tier") ?: s.s("pricing_tier"))
        val orderDate = Clock.parse(b.s("order_date")) ?: invalid("order_date", "The order date field is required.")
        val due = b.sn("due_date")?.let { Clock.parse(it) ?: invalid("due_date", "The due date is not a valid date.") }
        if (due != null && due.isBefore(orderDate)) invalid("due_date", "The due date must be on or after the order date.")
        reverseStock("sale", s.id, c.user)
        s["warehouse_id"] = w.id; s["customer_id"] = customer?.id; s["pricing_tier"] = tier
        s["order_date"] = orderDate.toString(); s["due_date"] = due?.toString(); s["notes"] = b.sn("notes")
        applySaleLines(s, b.arr("items"), c.user)
        if (salePaid(s) > s.d("total_amount") + 0.005) invalid("items", "The new total ${money(s.d("total_amount"))} is below the ${money(salePaid(s))} already paid.")
        s["updated_at"] = Clock.nowIso()
        addRevision("sale_revisions", "sale_id", s.id, before, saleJson(s), c.user)
        obj("message" to "Sale updated.", "sale" to saleJson(s))
    }
    patch("api/sales/{id}/notes") { c ->
        val s = sale(c)
        val before = saleJson(s)
        s["notes"] = c.body.sn("notes")
        if (c.body.containsKey("reference_number")) s["reference_number"] = c.body.sn("reference_number")
        s["updated_at"] = Clock.nowIso()
        addRevision("sale_revisions", "sale_id", s.id, before, saleJson(s), c.user)
        obj("message" to "Notes saved.", "sale" to saleJson(s))
    }
    get("api/sales/{id}/revisions") { c -> revisions("sale_revisions", "sale_id", sale(c).id).map { revisionJson(it, false) } }
    get("api/sales/{id}/revisions/{rev}") { c ->
        val s = sale(c)
        revisionJson(revisions("sale_revisions", "sale_id", s.id).firstOrNull { it.id == c.id("rev") } ?: notFound("Revision"), true)
    }
    get("api/sales/{id}/invoice-html") { c -> html(saleInvoiceHtml(sale(c), c.q("lang"))) }
    get("api/sales/{id}/invoice-pdf") { c -> Resp(200, pdf(saleInvoiceLines(sale(c))), "application/pdf") }
    post("api/sales/{id}/whatsapp-invoice") { c ->
        val s = sale(c)
        if (!counted(s)) refuse("not_invoiced", "Only an invoiced sale can be sent.")
        val force = c.body.b("force") == true
        val earlier = db.t("whatsapp_messages").all().lastOrNull { it.l("sale_id") == s.id && it.s("type") == "invoice" && it.s("status") == "sent" }
        if (earlier != null && !force) {
            obj("ok" to false, "status" to "already_sent", "message" to "The invoice was already sent on ${earlier.s("created_at")}. Send again to resend.")
        } else {
            sendWhatsApp(customerOf(s)?.s("phone"), fillTemplate(settings.s("whatsapp_invoice_template") ?: "", saleTemplateValues(s)), "invoice", c.user, mapOf("sale_id" to s.id))
        }
    }
    post("api/sales/{id}/whatsapp-reminder") { c ->
        val s = sale(c)
        if (!counted(s) || saleBalance(s) <= 0.004) {
            obj("ok" to false, "status" to "nothing_due", "error" to "Nothing is outstanding on this invoice.")
        } else {
            sendWhatsApp(customerOf(s)?.s("phone"), fillTemplate(settings.s("whatsapp_reminder_template") ?: "", saleTemplateValues(s)), "reminder", c.user, mapOf("sale_id" to s.id))
        }
    }
    get("api/sales/{id}/whatsapp-messages") { c ->
        val s = sale(c)
        db.t("whatsapp_messages").all().filter { it.l("sale_id") == s.id }.sortedByDescending { it.id }.map { whatsAppMessageJson(it) }
    }
}

// ── Reading sales ────────────────────────────────────────────────

/** Sales that count as sold: not drafts, not revoked. */
internal fun counted(s: Rec) = s.s("status") !in setOf("draft", "revoked", "cancelled")
internal fun Erp.countedSales() = db.t("sales").all().filter(::counted)
internal fun saleDate(s: Rec): LocalDate = Clock.parse(s.s("order_date")) ?: Clock.today()
internal fun saleDueDate(s: Rec): LocalDate = Clock.parse(s.s("due_date")) ?: saleDate(s)
internal fun Erp.salePayments(s: Rec) = db.t("sale_payments").all().filter { it.l("sale_id") == s.id && !it.voided }
internal fun Erp.salePaid(s: Rec) = round2(salePayments(s).sumOf { it.d("amount") })
internal fun Erp.saleBalance(s: Rec) = if (counted(s)) round2(s.d("total_amount") - salePaid(s)) else 0.0
internal fun Erp.paymentStatus(s: Rec): String {
    if (s.b("refunded")) return "refunded"
    val paid = salePaid(s)
    return when { paid <= 0.004 -> "unpaid"; paid + 0.005 >= s.d("total_amount") -> "paid"; else -> "partial" }
}
internal fun Erp.customerOf(s: Rec): Rec? = db.t("customers")[s.l("customer_id")]
/** The sales a user may see: all with view-all-sales (or as admin), else the ones they made. */
internal fun Erp.visibleSales(u: Rec) = db.t("sales").all().filter { u.can("view-all-sales") || it.l("created_by") == u.id }
private fun Erp.sale(c: Call): Rec = visibleSales(c.user).firstOrNull { it.id == c.id() } ?: notFound("Sale")
/** Net revenue of a sale (before tax) and its cost of goods. */
internal fun saleRevenue(s: Rec) = s.d("total_amount") - s.d("tax_amount")
internal fun saleCost(s: Rec) = s.list("items").sumOf { (it.d("quantity") ?: 0.0) * (it.d("unit_cost") ?: 0.0) }

private fun tierOf(t: String?): String = when (t ?: "retail") {
    "retail", "wholesale" -> t ?: "retail"
    else -> invalid("pricing_tier", "The selected pricing tier is invalid.")
}

// ── Writing sales ────────────────────────────────────────────────

private fun Erp.createSale(b: JsonObject, user: Rec): Rec {
    val w = activeWarehouse(b.l("warehouse_id"))
    val customer = b.l("customer_id")?.let { customer(it, "customer_id") }
    val tier = tierOf(b.sn("pricing_tier"))
    val status = b.sn("status") ?: "invoiced"
    if (status !in setOf("invoiced", "completed", "draft")) invalid("status", "The selected status is invalid.")
    val orderDate = b.sn("order_date")?.let { Clock.parse(it) ?: invalid("order_date", "The order date is not a valid date.") } ?: Clock.today()
    val s = db.t("sales").add(
        "order_number" to db.next("SO"), "invoice_number" to if (status == "draft") null else db.next("INV"),
        "status" to status, "pricing_tier" to tier, "order_date" to orderDate.toString(),
        "due_date" to b.sn("due_date")?.let { Clock.parse(it)?.toString() }, "customer_id" to customer?.id,
        "warehouse_id" to w.id, "notes" to b.sn("notes"), "created_by" to user.id,
        "created_at" to Clock.nowIso(), "updated_at" to Clock.nowIso(),
    )
    applySaleLines(s, b.arr("items"), user)
    (b["initial_payment"] as? JsonObject)?.let { ip ->
        if ((ip.d("amount") ?: 0.0) > 0.0) {
            if (!counted(s)) invalid("initial_payment", "A draft cannot take a payment.")
            addSalePayment(s, ip, user, null, emptyList())
        }
    }
    return s
}

/** Prices, checks and stores the lines and totals of a sale; an invoiced sale takes its stock. */
private fun Erp.applySaleLines(s: Rec, lines: List<JsonObject>, user: Rec) {
    if (lines.isEmpty()) invalid("items", "At least one item is required.")
    val wh = s.l("warehouse_id")!!
    val out = lines.mapIndexed { i, l ->
        val p = product(l.l("product_id") ?: invalid("items", "Each item needs a product."))
        val v = variant(p.id, l.l("variant_id"))
        val q = l.needNum("quantity", positive = true)
        val price = (l.d("unit_price") ?: l.d("price")) ?: invalid("items", "Each item needs a unit price.")
        if (price < 0) invalid("items", "The unit price may not be negative.")
        val tier = l.sn("price_tier") ?: s.s("pricing_tier")
        val min = if (tier == "wholesale") v?.dn("wholesale_min_price") ?: p.dn("wholesale_min_price") else v?.dn("retail_min_price") ?: p.dn("retail_min_price")
        if (min != null && min > 0 && price + 0.0001 < min) invalid("items", "The price of ${p.s("name")} (${money(price)}) is below its minimum of ${money(min)}.")
        val sub = q * price
        val disc = l.d("discount") ?: 0.0
        if (disc < 0 || disc > sub + 0.0001) invalid("items", "The discount on ${p.s("name")} must be between 0 and ${money(sub)}.")
        val rate = l.d("tax_rate") ?: p.d("tax_rate")
        val tax = (sub - disc) * rate / 100.0
        mutableMapOf<String, Any?>(
            "id" to (i + 1).toLong(), "product_id" to p.id, "variant_id" to v?.id, "product_name" to p.s("name"),
            "product_sku" to p.s("sku"), "variant_name" to v?.s("name"), "quantity" to round3(q), "unit_price" to round2(price),
            "discount" to round2(disc), "tax_rate" to rate, "tax_amount" to round2(tax), "subtotal" to round2(sub),
            "total" to round2(sub - disc + tax), "price_tier" to tier,
        )
    }
    if (counted(s)) {
        requireStock(out.map { Triple(it["product_id"] as Long, it["variant_id"] as Long?, it["quantity"] as Double) }, wh)
        for (line in out) {
            val q = line["quantity"] as Double
            val moves = takeStock(line["product_id"] as Long, line["variant_id"] as Long?, wh, q, "sale", "sale", s.id, s.s("order_number"), user)
            line["unit_cost"] = round2(if (moves.isEmpty()) product(line["product_id"] as Long).d("cost_price") else moves.sumOf { -it.d("quantity") * it.d("unit_cost") } / q)
        }
    } else {
        // A draft takes no stock; its cost is today's average cost, fixed when it is invoiced.
        out.forEach { line ->
            val pid = line["product_id"] as Long
            val row = db.t("inventory").all().firstOrNull { it.l("product_id") == pid && it.l("variant_id") == line["variant_id"] && it.l("warehouse_id") == wh }
            line["unit_cost"] = round2(row?.let { rowAvgCost(it) } ?: product(pid).d("cost_price"))
        }
    }
    s["items"] = out
    s["subtotal"] = round2(out.sumOf { it["subtotal"] as Double })
    s["discount_amount"] = round2(out.sumOf { it["discount"] as Double })
    s["tax_amount"] = round2(out.sumOf { it["tax_amount"] as Double })
    s["total_amount"] = round2(out.sumOf { it["total"] as Double })
}

/** Records a payment on a sale (JSON or multipart fields); [receipt] links it to a customer receipt. */
internal fun Erp.addSalePayment(s: Rec, b: JsonObject, user: Rec, receipt: Rec?, files: List<UploadedFile>): Rec {
    if (!counted(s)) refuse("not_payable", "Payments can only be recorded on an invoiced sale that is not revoked.")
    val amount = b.needNum("amount", positive = true)
    val method = b.need("method")
    val balance = saleBalance(s)
    if (amount > balance + 0.005) invalid("amount", "The amount ${money(amount)} exceeds the balance due of ${money(balance)}.")
    val account = cashAccountFor(b.l("cash_account_id"))
    return db.t("sale_payments").add(
        "sale_id" to s.id, "payment_number" to db.next("PAY"), "amount" to round2(amount),
        "payment_date" to (Clock.parse(b.s("payment_date")) ?: Clock.today()).toString(), "method" to method,
        "cash_account_id" to account?.id, "reference" to b.sn("reference"), "notes" to b.sn("notes"),
        "receipt_id" to receipt?.id, "attachments" to files.map { mapOf("filename" to it.filename, "size" to it.bytes.size, "content_type" to it.contentType) },
        "created_by" to user.id, "created_at" to Clock.nowIso(),
    )
}

// ── JSON ─────────────────────────────────────────────────────────

internal fun Erp.salePaymentJson(p: Rec) = obj(
    "id" to p.id, "sale_id" to p.l("sale_id"), "payment_number" to p.s("payment_number"), "amount" to money(p.d("amount")),
    "payment_date" to p.s("payment_date"), "method" to p.s("method"), "reference" to p.s("reference"), "notes" to p.s("notes"),
    "cash_account_id" to p.l("cash_account_id"), "account_name" to db.t("cash_accounts")[p.l("cash_account_id")]?.s("name"),
    "receipt_id" to p.l("receipt_id"), "attachments" to p["attachments"], "voided_at" to p.s("voided_at"),
    "created_by" to userRef(p.l("created_by")), "created_at" to p.s("created_at"),
)

internal fun Erp.saleSummary(s: Rec) = obj(
    "id" to s.id, "paid_amount" to money(salePaid(s)), "total_amount" to money(s.d("total_amount")),
    "balance_due" to money(saleBalance(s)), "payment_status" to paymentStatus(s), "status" to s.s("status"),
)

internal fun Erp.saleJson(s: Rec): JsonObject = obj(
    "id" to s.id, "order_number" to s.s("order_number"), "invoice_number" to s.s("invoice_number"),
    "status" to s.s("status"), "payment_status" to paymentStatus(s), "pricing_tier" to s.s("pricing_tier"),
    "order_date" to s.s("order_date"), "due_date" to s.s("due_date"), "created_at" to s.s("created_at"), "updated_at" to s.s("updated_at"),
    "subtotal" to money(s.d("subtotal")), "tax_amount" to money(s.d("tax_amount")), "discount_amount" to money(s.d("discount_amount")),
    "total_amount" to money(s.d("total_amount")), "paid_amount" to money(salePaid(s)), "balance_due" to money(saleBalance(s)),
    "notes" to s.s("notes"), "reference_number" to s.s("reference_number"),
    "customer_id" to s.l("customer_id"), "customer" to customerOf(s)?.let { customerJson(it) },
    "warehouse_id" to s.l("warehouse_id"), "warehouse" to warehouseRef(s.l("warehouse_id")),
    "items" to s.list("items").map { i ->
        obj(
            "id" to i.l("id"), "product_id" to i.l("product_id"), "variant_id" to i.l("variant_id"),
            "product_name" to i.s("product_name"), "product_sku" to i.s("product_sku"), "variant_name" to i.s("variant_name"),
            "quantity" to qty(i.d("quantity") ?: 0.0), "unit_price" to money(i.d("unit_price") ?: 0.0),
            "discount" to money(i.d("discount") ?: 0.0), "tax_rate" to money(i.d("tax_rate") ?: 0.0),
            "tax_amount" to money(i.d("tax_amount") ?: 0.0), "subtotal" to money(i.d("subtotal") ?: 0.0),
            "total" to money(i.d("total") ?: 0.0), "price_tier" to i.s("price_tier"),
            "product" to productRef(i.l("product_id")),
        )
    },
    "items_count" to s.list("items").size,
    "payments" to salePayments(s).map { salePaymentJson(it) },
    "seller" to userRef(s.l("created_by")), "created_by" to s.l("created_by"),
    "revoked_at" to s.s("revoked_at"), "revoke_reason" to s.s("revoke_reason"),
)

private fun Erp.saleTemplateValues(s: Rec) = mapOf(
    "customer" to customerOf(s)?.s("name"), "invoice" to (s.s("invoice_number") ?: s.s("order_number")),
    "total" to money(s.d("total_amount")), "paid" to money(salePaid(s)), "balance" to money(saleBalance(s)),
    "date" to s.s("order_date"), "due_date" to saleDueDate(s).toString(),
)

internal fun Erp.whatsAppMessageJson(m: Rec) = obj(
    "id" to m.id, "type" to m.s("type"), "to" to m.s("to"), "phone" to m.s("to"), "body" to m.s("body"), "message" to m.s("body"),
    "status" to m.s("status"), "error" to m.s("error"), "message_id" to m.s("message_id"),
    "sent_by" to db.t("users")[m.l("sent_by")]?.s("name"), "created_at" to m.s("created_at"), "sent_at" to m.s("created_at"),
)

// ── Revisions (sales and purchases) ──────────────────────────────

internal fun Erp.revisions(table: String, key: String, parent: Long) =
    db.t(table).all().filter { it.l(key) == parent }.sortedByDescending { it.id }

/** Stores the document as it was before an edit, with a summary of what the edit changed. */
internal fun Erp.addRevision(table: String, key: String, parent: Long, before: JsonObject, after: JsonObject, user: Rec) {
    val labels = linkedMapOf(
        "customer_id" to "customer", "supplier_id" to "supplier", "warehouse_id" to "warehouse", "order_date" to "order date",
        "purchase_date" to "purchase date", "expected_date" to "expected date", "due_date" to "due date",
        "pricing_tier" to "pricing tier", "reference_number" to "reference", "currency" to "currency",
        "shipping_cost" to "shipping", "other_charges" to "other charges", "notes" to "notes", "items" to "items",
    )
    val changed = labels.filter { (k, _) -> before[k] != after[k] }.values.toMutableList()
    if (before["total_amount"] != after["total_amount"]) changed += "total ${before.s("total_amount")} → ${after.s("total_amount")}"
    if (changed.isEmpty()) return
    db.t(table).add(
        key to parent, "revised_by" to user.id, "reviser_name" to user.s("name"), "revised_at" to Clock.nowIso(),
        "changes_summary" to "Changed: " + changed.joinToString(", "), "snapshot" to before,
    )
}

internal fun revisionJson(r: Rec, withSnapshot: Boolean) = obj(
    "id" to r.id, "revised_by" to r.l("revised_by"), "reviser_name" to r.s("reviser_name"),
    "revised_at" to r.s("revised_at"), "changes_summary" to r.s("changes_summary"),
).let { if (withSnapshot) JsonObject(it + ("snapshot" to (r["snapshot"] ?: obj()))) else it }
