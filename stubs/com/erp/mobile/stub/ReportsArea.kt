// ERP server stand-in (the real ERP server is not available here): reports — the sales/profit/
// stock report, customer and supplier reports with their period details, and the printable
// documents (invoice, receipt and profile pages as HTML, and as simple PDFs).
package com.erp.mobile.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonObject

/**
 * Serves the report endpoints: each handler filters the sales from countedSales or the purchases
 * from countedPurchases by period, warehouse or party as the route needs, then sums revenue, cost,
 * payments and balances into ordered JSON built with obj, money and round2. The customer and
 * supplier detail builders pass a default period that starts at the earliest document or receipt
 * date, but no later than the first of this month, and ends today. The profile HTML and PDF both
 * reuse that detail JSON through profileLines. The PDF writer puts 48 lines on each page and turns
 * any character outside printable ASCII into '?'.
 */
internal fun Erp.reportRoutes() = with(router) {
    get("api/reports") { c ->
        val (from, to) = range(c, presetRange("this_month").first to Clock.today())
        val wh = c.ql("warehouse_id")
        val scope = countedSales().filter { saleDate(it) in from..to && (wh == null || it.l("warehouse_id") == wh) }
        val revenue = scope.sumOf { saleRevenue(it) }
        val cost = scope.sumOf { saleCost(it) }
        obj(
            "from" to from.toString(), "to" to to.toString(),
            "profit" to obj(
                "revenue" to round2(revenue), "cost" to round2(cost), "gross_profit" to round2(revenue - cost),
                "tax_collected" to round2(scope.sumOf { it.d("tax_amount") }), "margin_percent" to pct(revenue - cost, revenue),
                "order_count" to scope.size,
            ),
            "top_products" to productMix(scope).sortedByDescending { it.d("revenue") }.take(10),
            "stock_valuation" to inventoryRows(wh).filter { rowQty(it) != 0.0 }.map { r ->
                val p = db.t("products")[r.l("product_id")]!!
                val q = rowQty(r)
                val avg = rowAvgCost(r)
                obj("product_id" to p.id, "name" to (p.s("name") + (db.t("product_variants")[r.l("variant_id")]?.let { " (${it.s("name")})" } ?: "")),
                    "sku" to p.s("sku"), "warehouse" to db.t("warehouses")[r.l("warehouse_id")]?.s("name"),
                    "quantity" to q, "average_cost" to round2(avg), "total_value" to round2(q * avg))
            },
            "tier_breakdown" to obj(
                "retail" to tierSlice(scope.filter { it.s("pricing_tier") != "wholesale" }),
                "wholesale" to tierSlice(scope.filter { it.s("pricing_tier") == "wholesale" }),
                "total_revenue" to round2(revenue), "total_collected" to round2(scope.sumOf { salePaid(it) }), "total_count" to scope.size,
            ),
            "warehouses" to db.t("warehouses").live().map { obj("id" to it.id, "name" to it.s("name")) },
        )
    }

    // ── Customer reports ──
    get("api/reports/customers/summary") {
        val rows = db.t("customers").live().map { customerRow(it) }
        obj(
            "customer_count" to rows.size,
            "total_customer_balance" to money(rows.sumOf { it.d("balance") ?: 0.0 }),
            "customers_with_balance" to rows.count { (it.d("balance") ?: 0.0) > 0.004 },
            "total_revenue" to money(rows.sumOf { it.d("total_revenue") ?: 0.0 }),
            "total_paid" to money(rows.sumOf { it.d("total_paid") ?: 0.0 }),
        )
    }
    get("api/reports/customers") { c ->
        val list = db.t("customers").live().filter { it.matches(c.q("search"), "name", "phone", "email", "code") }.sortedBy { it.s("name")?.lowercase() }
        paged(list, c.qi("page", 1), c.qi("per_page", 30)) { customerRow(it) }
    }
    get("api/reports/customers/{id}") { c -> customerDetail(customer(c.id()), c) }
    get("api/reports/customers/{id}/profile-html") { c -> html(profileHtml(customerDetail(customer(c.id()), c), "Customer")) }
    get("api/reports/customers/{id}/profile-pdf") { c -> Resp(200, pdf(profileLines(customerDetail(customer(c.id()), c), "Customer")), "application/pdf") }

    // ── Supplier reports ──
    get("api/reports/suppliers/summary") {
        val rows = db.t("suppliers").live().map { supplierRow(it) }
        obj(
            "supplier_count" to rows.size,
            "total_supplier_balance" to money(rows.sumOf { it.d("balance") ?: 0.0 }),
            "suppliers_with_balance" to rows.count { (it.d("balance") ?: 0.0) > 0.004 },
            "total_spent" to money(rows.sumOf { it.d("total_spent") ?: 0.0 }),
            "total_paid" to money(rows.sumOf { it.d("total_paid") ?: 0.0 }),
        )
    }
    get("api/reports/suppliers") { c ->
        val list = db.t("suppliers").live().filter { it.matches(c.q("search"), "name", "phone", "email", "code") }.sortedBy { it.s("name")?.lowercase() }
        paged(list, c.qi("page", 1), c.qi("per_page", 30)) { supplierRow(it) }
    }
    get("api/reports/suppliers/{id}") { c -> supplierDetail(supplier(c.id()), c) }
    get("api/reports/suppliers/{id}/profile-html") { c -> html(profileHtml(supplierDetail(supplier(c.id()), c), "Supplier")) }
    get("api/reports/suppliers/{id}/profile-pdf") { c -> Resp(200, pdf(profileLines(supplierDetail(supplier(c.id()), c), "Supplier")), "application/pdf") }
}

// ── Report pieces ────────────────────────────────────────────────

/** Sold quantity, revenue and profit per product over some sales. */
private fun Erp.productMix(sales: List<Rec>): List<JsonObject> =
    sales.flatMap { s -> s.list("items").map { s to it } }.groupBy { it.second.l("product_id") }.map { (pid, lines) ->
        val p = db.t("products")[pid]
        val revenue = lines.sumOf { (it.second.d("total") ?: 0.0) - (it.second.d("tax_amount") ?: 0.0) }
        val cost = lines.sumOf { (it.second.d("quantity") ?: 0.0) * (it.second.d("unit_cost") ?: 0.0) }
        obj("product_id" to pid, "name" to p?.s("name"), "product_name" to p?.s("name"), "sku" to p?.s("sku"),
            "quantity" to round3(lines.sumOf { it.second.d("quantity") ?: 0.0 }), "revenue" to round2(revenue),
            "cost" to round2(cost), "profit" to round2(revenue - cost), "order_count" to lines.map { it.first.id }.distinct().size)
    }

private fun Erp.tierSlice(sales: List<Rec>) = obj(
    "count" to sales.size, "sale_count" to sales.size, "revenue" to round2(sales.sumOf { saleRevenue(it) }),
    "collected" to round2(sales.sumOf { salePaid(it) }),
)

private fun Erp.customerRow(cu: Rec): JsonObject {
    val sales = countedSales().filter { it.l("customer_id") == cu.id }
    return obj(
        "id" to cu.id, "name" to cu.s("name"), "code" to cu.s("code"), "phone" to cu.s("phone"), "email" to cu.s("email"),
        "invoice_count" to sales.size, "total_revenue" to money(sales.sumOf { it.d("total_amount") }),
        "total_paid" to money(sales.sumOf { salePaid(it) }), "balance" to money(sales.sumOf { saleBalance(it) }),
    )
}

private fun Erp.supplierRow(su: Rec): JsonObject {
    val list = countedPurchases().filter { it.l("supplier_id") == su.id }
    return obj(
        "id" to su.id, "name" to su.s("name"), "code" to su.s("code"), "phone" to su.s("phone"), "email" to su.s("email"),
        "purchase_count" to list.size, "total_spent" to money(list.sumOf { it.d("total_amount") }),
        "total_paid" to money(list.sumOf { purchasePaid(it) }), "balance" to money(list.sumOf { purchaseBalance(it) }),
    )
}

/** The default report period: from the first document (or this month) to today. */
internal fun defaultPeriod(first: LocalDate?): Pair<LocalDate, LocalDate> {
    val t = Clock.today()
    return minOf(first ?: t.withDayOfMonth(1), t.withDayOfMonth(1)) to t
}

private fun Erp.customerDetail(cu: Rec, c: Call): JsonObject {
    val all = countedSales().filter { it.l("customer_id") == cu.id }
    val receipts = db.t("customer_receipts").all().filter { it.l("customer_id") == cu.id && !it.voided }
    val (from, to) = range(c, defaultPeriod((all.map { saleDate(it) } + receipts.mapNotNull { Clock.dateOf(it.s("issued_at")) }).minOrNull()))
    val sales = all.filter { saleDate(it) in from..to }.sortedBy { saleDate(it) }
    val revenue = sales.sumOf { it.d("total_amount") }
    val paid = sales.sumOf { salePaid(it) }
    return obj(
        "customer" to customerRow(cu), "from" to from.toString(), "to" to to.toString(),
        "totals" to obj("invoices" to sales.size, "revenue" to money(revenue), "paid" to money(paid),
            "balance" to money(revenue - paid), "outstanding" to money(all.sumOf { saleBalance(it) })),
        "products" to productMix(sales).map { m ->
            obj("product_id" to m.l("product_id"), "product_name" to (m.s("name") ?: ""), "product_sku" to m.s("sku"),
                "total_quantity" to qty(m.d("quantity") ?: 0.0), "total_amount" to money(m.d("revenue") ?: 0.0), "invoice_count" to m.l("order_count"))
        },
        "invoices" to sales.map { s ->
            obj("id" to s.id, "invoice_number" to s.s("invoice_number"), "order_number" to s.s("order_number"), "order_date" to s.s("order_date"),
                "total_amount" to money(s.d("total_amount")), "paid_amount" to money(salePaid(s)), "balance_due" to money(saleBalance(s)),
                "pricing_tier" to s.s("pricing_tier"), "payment_status" to paymentStatus(s), "status" to s.s("status"), "items_count" to s.list("items").size)
        },
        "receipts" to receipts.filter { Clock.dateOf(it.s("issued_at"))?.let { d -> d in from..to } == true }.map { receiptRow(it) },
    )
}

private fun Erp.supplierDetail(su: Rec, c: Call): JsonObject {
    val all = countedPurchases().filter { it.l("supplier_id") == su.id }
    val receipts = db.t("supplier_receipts").all().filter { it.l("supplier_id") == su.id && !it.voided }
    val (from, to) = range(c, defaultPeriod((all.map { purchaseDate(it) } + receipts.mapNotNull { Clock.dateOf(it.s("issued_at")) }).minOrNull()))
    val list = all.filter { purchaseDate(it) in from..to }.sortedBy { purchaseDate(it) }
    val spent = list.sumOf { it.d("total_amount") }
    val paid = list.sumOf { purchasePaid(it) }
    val lines = list.flatMap { p -> p.list("items").map { p to it } }.groupBy { it.second.l("product_id") }
    return obj(
        "supplier" to obj("id" to su.id, "name" to su.s("name"), "code" to su.s("code"), "phone" to su.s("phone"), "email" to su.s("email"),
            "purchase_count" to all.size),
        "from" to from.toString(), "to" to to.toString(),
        "totals" to obj("purchases" to list.size, "spent" to money(spent), "paid" to money(paid),
            "balance" to money(spent - paid), "outstanding" to money(all.sumOf { purchaseBalance(it) })),
        "products" to lines.map { (pid, ls) ->
            val p = db.t("products")[pid]
            obj("product_id" to pid, "product_name" to p?.s("name"), "product_sku" to p?.s("sku"),
                "total_quantity" to qty(ls.sumOf { it.second.d("quantity") ?: 0.0 }), "total_amount" to money(ls.sumOf { it.second.d("total") ?: 0.0 }),
                "purchase_count" to ls.map { it.first.id }.distinct().size)
        },
        "purchases" to list.map { p ->
            obj("id" to p.id, "order_number" to p.s("reference_number"), "order_date" to p.s("purchase_date"),
                "total_amount" to money(p.d("total_amount")), "paid_amount" to money(purchasePaid(p)), "balance_due" to money(purchaseBalance(p)),
                "payment_status" to purchasePaymentStatus(p), "status" to p.s("status"), "items_count" to p.list("items").size)
        },
        "receipts" to receipts.filter { Clock.dateOf(it.s("issued_at"))?.let { d -> d in from..to } == true }.map { receiptRow(it) },
    )
}

private fun Erp.receiptRow(r: Rec): JsonObject {
    val acc = db.t("cash_accounts")[r.l("cash_account_id")]
    return obj("id" to r.id, "receipt_number" to r.s("receipt_number"), "issued_at" to r.s("issued_at"), "amount" to money(r.d("amount")),
        "method" to r.s("method"), "reference" to r.s("reference"), "notes" to r.s("notes"),
        "creator" to db.t("users")[r.l("created_by")]?.s("name"), "account_name" to acc?.s("name"), "account_type" to acc?.s("type"))
}

// ── Printable documents ──────────────────────────────────────────

private fun esc(s: Any?): String = (s?.toString() ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

private fun page(title: String, lang: String?, body: String) = """<!DOCTYPE html>
<html lang="${esc(lang ?: "en")}" dir="${if (lang == "ar") "rtl" else "ltr"}"><head><meta charset="utf-8"><title>${esc(title)}</title>
<style>body{font-family:sans-serif;margin:24px;color:#111}table{width:100%;border-collapse:collapse;margin:12px 0}
th,td{border-bottom:1px solid #ddd;padding:6px;text-align:start}td.n,th.n{text-align:end}h1{font-size:22px}.muted{color:#666}</style>
</head><body>$body</body></html>"""

private fun table(head: List<String>, rows: List<List<Any?>>, numeric: Set<Int> = emptySet()) =
    "<table><tr>" + head.mapIndexed { i, h -> "<th${if (i in numeric) " class=\"n\"" else ""}>${esc(h)}</th>" }.joinToString("") + "</tr>" +
        rows.joinToString("") { r -> "<tr>" + r.mapIndexed { i, v -> "<td${if (i in numeric) " class=\"n\"" else ""}>${esc(v)}</td>" }.joinToString("") + "</tr>" } +
        "</table>"

internal fun Erp.saleInvoiceLines(s: Rec): List<String> {
    val cu = customerOf(s)
    return listOf(
        "Invoice ${s.s("invoice_number") ?: s.s("order_number")}", "Order: ${s.s("order_number")}  Date: ${s.s("order_date")}  Status: ${s.s("status")}",
        "Customer: ${cu?.s("name") ?: "Walk-in"}${cu?.s("phone")?.let { "  ($it)" } ?: ""}",
        "Warehouse: ${db.t("warehouses")[s.l("warehouse_id")]?.s("name")}", "",
    ) + s.list("items").map { i -> "${i.s("product_name")}  ${qty(i.d("quantity") ?: 0.0)} x ${money(i.d("unit_price") ?: 0.0)} = ${money(i.d("total") ?: 0.0)}" } + listOf(
        "", "Subtotal: ${money(s.d("subtotal"))}", "Discount: ${money(s.d("discount_amount"))}", "Tax: ${money(s.d("tax_amount"))}",
        "Total: ${money(s.d("total_amount"))}", "Paid: ${money(salePaid(s))}", "Balance due: ${money(saleBalance(s))}",
    )
}

internal fun Erp.saleInvoiceHtml(s: Rec, lang: String?): String {
    val cu = customerOf(s)
    val number = s.s("invoice_number") ?: s.s("order_number")
    return page("Invoice $number", lang, """
<h1>Invoice ${esc(number)}</h1>
<p>Order ${esc(s.s("order_number"))} · ${esc(s.s("order_date"))} · ${esc(s.s("status"))}</p>
<p><b>Customer:</b> ${esc(cu?.s("name") ?: "Walk-in")} ${esc(cu?.s("phone") ?: "")}<br><b>Warehouse:</b> ${esc(db.t("warehouses")[s.l("warehouse_id")]?.s("name"))}</p>
${table(listOf("Item", "Qty", "Price", "Discount", "Tax", "Total"), s.list("items").map { i ->
        listOf(i.s("product_name") + (i.s("variant_name")?.let { " ($it)" } ?: ""), qty(i.d("quantity") ?: 0.0), money(i.d("unit_price") ?: 0.0),
            money(i.d("discount") ?: 0.0), money(i.d("tax_amount") ?: 0.0), money(i.d("total") ?: 0.0))
    }, setOf(1, 2, 3, 4, 5))}
${table(listOf("", ""), listOf(listOf("Subtotal", money(s.d("subtotal"))), listOf("Discount", money(s.d("discount_amount"))),
        listOf("Tax", money(s.d("tax_amount"))), listOf("Total", money(s.d("total_amount"))), listOf("Paid", money(salePaid(s))),
        listOf("Balance due", money(saleBalance(s)))), setOf(1))}
${if (salePayments(s).isEmpty()) "" else "<h3>Payments</h3>" + table(listOf("Number", "Date", "Method", "Amount"),
        salePayments(s).map { listOf(it.s("payment_number"), it.s("payment_date"), it.s("method"), money(it.d("amount"))) }, setOf(3))}
${s.sn("notes")?.let { "<p class=\"muted\">${esc(it)}</p>" } ?: ""}""")
}

internal fun Erp.purchaseInvoiceHtml(p: Rec, lang: String?): String {
    val su = supplierOf(p)
    return page("Purchase ${p.s("reference_number")}", lang, """
<h1>Purchase ${esc(p.s("reference_number"))}</h1>
<p>${esc(p.s("purchase_date"))} · ${esc(p.s("status"))}</p>
<p><b>Supplier:</b> ${esc(su?.s("name"))} ${esc(su?.s("phone") ?: "")}<br><b>Warehouse:</b> ${esc(db.t("warehouses")[p.l("warehouse_id")]?.s("name"))}</p>
${table(listOf("Item", "Qty", "Unit cost", "Total"), p.list("items").map { i ->
        listOf(i.s("product_name"), qty(i.d("quantity") ?: 0.0), money(i.d("unit_cost") ?: 0.0), money(i.d("total") ?: 0.0))
    }, setOf(1, 2, 3))}
${table(listOf("", ""), listOf(listOf("Subtotal", money(p.d("subtotal"))), listOf("Extra cost", money(p.d("extra_cost"))),
        listOf("Total", money(p.d("total_amount"))), listOf("Paid", money(purchasePaid(p))), listOf("Balance due", money(purchaseBalance(p)))), setOf(1))}
${p.sn("notes")?.let { "<p class=\"muted\">${esc(it)}</p>" } ?: ""}""")
}

internal fun Erp.receiptLines(side: Side, r: Rec): List<String> {
    val party = db.t(side.parties)[r.l(side.key)]
    return listOf(
        "Receipt ${r.s("receipt_number")}${if (r.voided) " (VOID)" else ""}", "Issued: ${r.s("issued_at")}",
        "${if (side == Side.CUSTOMER) "Customer" else "Supplier"}: ${party?.s("name")}",
        "Amount: ${money(r.d("amount"))}  Method: ${r.s("method")}", "Balance before: ${money(r.d("balance_before"))}",
        "Balance after: ${money(r.d("balance_after"))}", "",
    ) + receiptPayments(side, r).map { p ->
        val doc = if (side == Side.CUSTOMER) db.t("sales")[p.l("sale_id")] else db.t("purchases")[p.l("purchase_id")]
        "${doc?.s("invoice_number") ?: doc?.s("order_number") ?: doc?.s("reference_number")}: ${money(p.d("amount"))}"
    }
}

internal fun Erp.receiptHtml(side: Side, r: Rec): String {
    val lines = receiptLines(side, r)
    return page(lines.first(), null, "<h1>${esc(lines.first())}</h1>" + lines.drop(1).joinToString("") { if (it.isEmpty()) "<hr>" else "<p>${esc(it)}</p>" })
}

internal fun Erp.paymentReceiptHtml(p: Rec): String {
    val s = db.t("sales")[p.l("sale_id")]
    return page("Receipt ${p.s("payment_number")}", null, """
<h1>Receipt ${esc(p.s("payment_number"))}${if (p.voided) " (VOID)" else ""}</h1>
<p>${esc(p.s("payment_date"))} · ${esc(p.s("method"))} · ${esc(money(p.d("amount")))}</p>
<p>Invoice ${esc(s?.s("invoice_number") ?: s?.s("order_number"))} — ${esc(s?.let { customerOf(it) }?.s("name") ?: "Walk-in")}</p>""")
}

private fun profileLines(d: JsonObject, kind: String): List<String> {
    val who = (d[kind.lowercase()] as? JsonObject) ?: obj()
    val totals = (d["totals"] as? JsonObject) ?: obj()
    return listOf("$kind profile: ${who.s("name")}", "Code: ${who.s("code") ?: "-"}  Phone: ${who.s("phone") ?: "-"}",
        "Period: ${d.s("from")} to ${d.s("to")}", "") + totals.map { (k, v) -> "${k.replaceFirstChar { it.uppercase() }}: ${v.str()}" }
}

private fun profileHtml(d: JsonObject, kind: String): String {
    val lines = profileLines(d, kind)
    val docs = (d[if (kind == "Customer") "invoices" else "purchases"] as? kotlinx.serialization.json.JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
    return page(lines.first(), null, "<h1>${esc(lines.first())}</h1>" + lines.drop(1).joinToString("") { if (it.isEmpty()) "<hr>" else "<p>${esc(it)}</p>" } +
        table(listOf("Number", "Date", "Total", "Paid", "Balance"), docs.map {
            listOf(it.s("invoice_number") ?: it.s("order_number"), it.s("order_date"), it.s("total_amount"), it.s("paid_amount"), it.s("balance_due"))
        }, setOf(2, 3, 4)))
}

/** A plain PDF (Helvetica, one text line per row, 48 rows a page). */
internal fun pdf(lines: List<String>): ByteArray {
    val pages = lines.ifEmpty { listOf("") }.chunked(48)
    val objs = ArrayList<String>()
    objs += "<< /Type /Catalog /Pages 2 0 R >>"
    objs += "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${4 + it * 2} 0 R" }}] /Count ${pages.size} >>"
    objs += "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    for (pg in pages) {
        val text = pg.joinToString("\n") { l ->
            val safe = l.map { if (it.code in 32..126) it else '?' }.joinToString("").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            "($safe) Tj T*"
        }
        val stream = "BT /F1 11 Tf 14 TL 50 800 Td\n$text\nET"
        objs += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${objs.size + 2} 0 R >>"
        objs += "<< /Length ${stream.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$stream\nendstream"
    }
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objs.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}
