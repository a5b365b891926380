// ERP server stand-in (the real ERP server is not available here): expenses and their categories,
// commission payouts (recorded as commission expenses, one per customer period) with the period
// info they are checked against, and employee performance worked out from the sales they made.
package com.erp.mobile.stub

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonObject

internal fun Erp.expenseRoutes() = with(router) {
    // ── Expense categories ──
    get("api/expense-categories") { db.t("expense_categories").live().sortedBy { it.s("name")?.lowercase() }.map { expenseCategoryJson(it) } }
    post("api/expense-categories") { c -> created(expenseCategoryJson(saveExpenseCategory(null, c.body))) }
    put("api/expense-categories/{id}") { c -> expenseCategoryJson(saveExpenseCategory(expenseCategory(c.id()), c.body)) }
    delete("api/expense-categories/{id}") { c ->
        val cat = expenseCategory(c.id())
        if (liveExpenses().any { it.l("category_id") == cat.id }) refuse("in_use", "The category has expenses and cannot be deleted.")
        cat["deleted_at"] = Clock.nowIso()
        obj("message" to "Category deleted.")
    }

    // ── Expenses ──
    get("api/expenses") { c ->
        val from = Clock.parse(c.q("from"))
        val to = Clock.parse(c.q("to"))
        val type = c.q("expense_type")?.takeIf { it != "all" }
        val list = liveExpenses()
            .filter { e -> c.ql("category_id")?.let { e.l("category_id") == it } ?: true }
            .filter { e -> c.ql("warehouse_id")?.let { e.l("warehouse_id") == it } ?: true }
            .filter { type == null || it.s("expense_type") == type }
            .filter { from == null || !expenseDate(it).isBefore(from) }
            .filter { to == null || !expenseDate(it).isAfter(to) }
            .filter { it.matches(c.q("search"), "reference_number", "vendor", "description", "notes") }
            .sortedWith(compareByDescending<Rec> { expenseDate(it) }.thenByDescending { it.id })
        paged(list, c.qi("page", 1), c.qi("per_page", 20)) { expenseJson(it) }
    }
    get("api/expenses/summary") {
        val t = Clock.today()
        val all = liveExpenses()
        val month = all.filter { expenseDate(it).let { d -> d.year == t.year && d.month == t.month } }
        obj(
            "this_month" to round2(month.sumOf { it.d("amount") }),
            "this_year" to round2(all.filter { expenseDate(it).year == t.year }.sumOf { it.d("amount") }),
            "count_this_month" to month.size, "count_total" to all.size,
        )
    }
    post("api/expenses") { c -> created(expenseJson(createExpense(c.body, c.user, c.files))) }

    // ── Commissions ──
    get("api/commissions") { c ->
        paged(db.t("commission_payouts").all().filter { !it.voided }.sortedByDescending { it.id }, c.qi("page", 1), c.qi("per_page", 30)) { payoutJson(it) }
    }
    get("api/commissions/period-info") { c ->
        val cu = customer(c.ql("customer_id") ?: invalid("customer_id", "The customer id field is required."), "customer_id")
        val paid = payoutsOf(cu.id)
        val last = paid.maxByOrNull { it.id }
        val lastTo = paid.mapNotNull { Clock.parse(it.s("period_to")) }.maxOrNull()
        val firstSale = countedSales().filter { it.l("customer_id") == cu.id }.minOfOrNull { saleDate(it) }
        val today = Clock.today()
        val from = c.q("from")?.let { Clock.parse(it) ?: invalid("from", "The from date is not a valid date.") }
            ?: minOf(lastTo?.plusDays(1) ?: firstSale ?: today.withDayOfMonth(1), today)
        val to = c.q("to")?.let { Clock.parse(it) ?: invalid("to", "The to date is not a valid date.") } ?: today
        obj(
            "customer_id" to cu.id, "period_from" to from.toString(), "period_to" to to.toString(),
            "eligible_revenue" to money(if (to.isBefore(from)) 0.0 else eligibleRevenue(cu.id, from, to, paid)),
            "last_paid_at" to last?.s("created_at"), "last_paid_period_from" to last?.s("period_from"), "last_paid_period_to" to last?.s("period_to"),
            "blocked_periods" to paid.sortedBy { it.s("period_from") }.map {
                obj("from" to it.s("period_from"), "to" to it.s("period_to"), "eligible_revenue" to money(it.d("eligible_revenue")),
                    "commission_amount" to money(it.d("commission_amount")))
            },
        )
    }
}

// ── Expenses ─────────────────────────────────────────────────────

internal fun Erp.liveExpenses() = db.t("expenses").all().filter { !it.voided }
internal fun expenseDate(e: Rec): LocalDate = Clock.parse(e.s("expense_date")) ?: Clock.today()
internal fun Erp.expenseCategoryName(e: Rec): String =
    db.t("expense_categories")[e.l("category_id")]?.s("name") ?: if (e.s("expense_type") == "commission") "Commission" else "Uncategorized"

private fun Erp.expenseCategory(id: Long?): Rec = db.t("expense_categories")[id]?.takeIf { !it.deleted } ?: notFound("Expense category")

private fun Erp.saveExpenseCategory(existing: Rec?, b: JsonObject): Rec {
    val name = b.need("name")
    if (db.t("expense_categories").live().any { it.id != existing?.id && it.s("name").equals(name, true) }) invalid("name", "The name has already been taken.")
    val color = b.sn("color")
    if (color != null && !Regex("#[0-9a-fA-F]{6}").matches(color)) invalid("color", "The color must be a hex colour such as #64748b.")
    val r = existing ?: db.t("expense_categories").add("created_at" to Clock.nowIso(), "color" to "#64748b", "is_active" to true)
    r["name"] = name; r["name_ar"] = b.sn("name_ar"); r["name_zh"] = b.sn("name_zh")
    color?.let { r["color"] = it }
    b.b("is_active")?.let { r["is_active"] = it }
    return r
}

internal fun Erp.expenseCategoryJson(r: Rec) = obj(
    "id" to r.id, "name" to r.s("name"), "name_ar" to r.s("name_ar"), "name_zh" to r.s("name_zh"),
    "color" to (r.s("color") ?: "#64748b"), "is_active" to r.b("is_active"),
    "expenses_count" to liveExpenses().count { it.l("category_id") == r.id },
)

private fun Erp.createExpense(b: JsonObject, user: Rec, files: List<UploadedFile>): Rec {
    val amount = b.needNum("amount", positive = true)
    val method = b.sn("payment_method") ?: b.sn("method") ?: invalid("payment_method", "The payment method field is required.")
    val type = b.sn("expense_type") ?: "general"
    val cat = b.l("category_id")?.let { id -> db.t("expense_categories")[id]?.takeIf { !it.deleted } ?: invalid("category_id", "The selected category is invalid.") }
    if (cat != null && !cat.b("is_active")) invalid("category_id", "The category ${cat.s("name")} is inactive.")
    val account = cashAccountFor(b.l("cash_account_id"))
    val paidTo = b.l("paid_to_user_id")?.let { id -> db.t("users")[id] ?: invalid("paid_to_user_id", "The selected user is invalid.") }
    val wh = b.l("warehouse_id")?.let { id -> db.t("warehouses")[id]?.takeIf { !it.deleted }?.id ?: invalid("warehouse_id", "The selected warehouse is invalid.") }
    val date = b.sn("expense_date")?.let { Clock.parse(it) ?: invalid("expense_date", "The expense date is not a valid date.") } ?: Clock.today()
    val e = db.t("expenses").add(
        "reference_number" to db.next("EXP"), "expense_date" to date.toString(), "amount" to round2(amount), "currency" to "USD",
        "vendor" to (b.sn("vendor") ?: b.sn("vendor_name")), "vendor_mobile" to b.sn("vendor_mobile"), "description" to b.sn("description"),
        "payment_method" to method, "notes" to b.sn("notes"), "expense_type" to type, "rent_period" to b.sn("rent_period"),
        "depreciation_months" to b.l("depreciation_months"), "category_id" to cat?.id, "warehouse_id" to wh,
        "cash_account_id" to account?.id, "paid_to_user_id" to paidTo?.id, "created_by" to user.id, "created_at" to Clock.nowIso(),
        "attachments" to files.map { mapOf("filename" to it.filename, "size" to it.bytes.size, "content_type" to it.contentType) },
    )
    val commissionCustomer = b.l("commission_customer_id")
    if (commissionCustomer != null || type == "commission") {
        val cu = customer(commissionCustomer ?: invalid("commission_customer_id", "The commission customer field is required."), "commission_customer_id")
        val from = Clock.parse(b.s("commission_from")) ?: invalid("commission_from", "The commission period start is required.")
        val to = Clock.parse(b.s("commission_to")) ?: invalid("commission_to", "The commission period end is required.")
        if (to.isBefore(from)) invalid("commission_to", "The commission period must end on or after its start.")
        val paid = payoutsOf(cu.id)
        paid.firstOrNull { p -> !from.isAfter(Clock.parse(p.s("period_to"))!!) && !to.isBefore(Clock.parse(p.s("period_from"))!!) }?.let {
            invalid("commission_from", "The period overlaps commission already paid for ${it.s("period_from")} — ${it.s("period_to")}.")
        }
        val rate = b.d("commission_rate_percent") ?: 0.0
        if (rate < 0 || rate > 100) invalid("commission_rate_percent", "The commission rate must be between 0 and 100.")
        val payout = db.t("commission_payouts").add(
            "customer_id" to cu.id, "period_from" to from.toString(), "period_to" to to.toString(),
            "eligible_revenue" to round2(eligibleRevenue(cu.id, from, to, paid)), "rate_percent" to rate,
            "commission_amount" to round2(amount), "method" to method, "notes" to b.sn("notes"), "expense_id" to e.id,
            "created_by" to user.id, "created_at" to Clock.nowIso(),
        )
        e["expense_type"] = "commission"; e["commission_payout_id"] = payout.id
    }
    return e
}

internal fun Erp.expenseJson(e: Rec) = obj(
    "id" to e.id, "reference_number" to e.s("reference_number"), "expense_date" to e.s("expense_date"), "amount" to money(e.d("amount")),
    "currency" to (e.s("currency") ?: "USD"), "vendor" to e.s("vendor"), "vendor_mobile" to e.s("vendor_mobile"),
    "description" to e.s("description"), "payment_method" to e.s("payment_method"), "notes" to e.s("notes"),
    "expense_type" to e.s("expense_type"), "rent_period" to e.s("rent_period"),
    "category_id" to e.l("category_id"), "category" to db.t("expense_categories")[e.l("category_id")]?.let { expenseCategoryJson(it) },
    "warehouse_id" to e.l("warehouse_id"), "warehouse" to warehouseRef(e.l("warehouse_id")),
    "cash_account_id" to e.l("cash_account_id"), "account_name" to db.t("cash_accounts")[e.l("cash_account_id")]?.s("name"),
    "payer" to userRef(e.l("created_by")), "paid_to_user" to userRef(e.l("paid_to_user_id")),
    "commission" to db.t("commission_payouts")[e.l("commission_payout_id")]?.let { payoutJson(it) },
    "attachments" to e["attachments"], "created_at" to e.s("created_at"),
)

// ── Commissions ──────────────────────────────────────────────────

private fun Erp.payoutsOf(customerId: Long) = db.t("commission_payouts").all().filter { it.l("customer_id") == customerId && !it.voided }

/** The customer's sales in the period, leaving out days already covered by a paid commission period. */
private fun Erp.eligibleRevenue(customerId: Long, from: LocalDate, to: LocalDate, paid: List<Rec>): Double =
    countedSales().filter { s ->
        val d = saleDate(s)
        s.l("customer_id") == customerId && d in from..to &&
            paid.none { p -> d in Clock.parse(p.s("period_from"))!!..Clock.parse(p.s("period_to"))!! }
    }.sumOf { it.d("total_amount") }

private fun Erp.payoutJson(p: Rec) = obj(
    "id" to p.id, "customer_id" to p.l("customer_id"), "customer" to db.t("customers")[p.l("customer_id")]?.let { customerJson(it) },
    "period_from" to p.s("period_from"), "period_to" to p.s("period_to"), "eligible_revenue" to money(p.d("eligible_revenue")),
    "rate_percent" to money(p.d("rate_percent")), "commission_amount" to money(p.d("commission_amount")),
    "method" to p.s("method"), "notes" to p.s("notes"), "expense_id" to p.l("expense_id"), "created_at" to p.s("created_at"),
)

// ── Employees ────────────────────────────────────────────────────

internal fun Erp.employeeRoutes() = with(router) {
    get("api/employees/performance") { c ->
        val preset = c.q("preset") ?: "this_month"
        val r = presetRange(preset)
        val rows = db.t("users").all().filter { it.b("is_active") }.map { u -> obj("user_id" to u.id, "name" to u.s("name"), "email" to u.s("email")) + figures(u, r) }
            .sortedWith(compareByDescending<Map<String, Any?>> { it["revenue"] as Double }.thenBy { it["user_id"] as Long })
        obj("from" to r.first.toString(), "to" to r.second.toString(), "preset" to preset, "rows" to rows)
    }
    get("api/employees/performance/{id}") { c ->
        val u = db.t("users")[c.id()] ?: notFound("User")
        val preset = c.q("preset") ?: "this_month"
        val r = presetRange(preset)
        val f = figures(u, r)
        val days = ChronoUnit.DAYS.between(r.first, r.second) + 1
        val prev = figures(u, r.first.minusDays(days) to r.first.minusDays(1))
        val sales = salesBy(u).filter { saleDate(it) in r.first..r.second }
        val pays = paymentsBy(u).filter { Clock.parse(it.s("payment_date"))!! in r.first..r.second }
        val monthly = days > 62
        val buckets = generateSequence(if (monthly) r.first.withDayOfMonth(1) else r.first) { if (monthly) it.plusMonths(1) else it.plusDays(1) }
            .takeWhile { !it.isAfter(r.second) }.toList()
        val life = salesBy(u)
        obj(
            "user" to obj("id" to u.id, "name" to u.s("name"), "email" to u.s("email"), "roles" to u.strings("roles")),
            "from" to r.first.toString(), "to" to r.second.toString(), "preset" to preset,
        ) + f + obj(
            "prev_revenue" to prev["revenue"],
            "revenue_delta_percent" to pct((f["revenue"] as Double) - (prev["revenue"] as Double), prev["revenue"] as Double),
            "series" to buckets.map { b ->
                val end = if (monthly) b.plusMonths(1).minusDays(1) else b
                val ss = sales.filter { saleDate(it) in b..end }
                val rev = ss.sumOf { saleRevenue(it) }
                val cost = ss.sumOf { saleCost(it) }
                obj("bucket" to if (monthly) b.toString().substring(0, 7) else b.toString(), "revenue" to round2(rev), "cost" to round2(cost),
                    "profit" to round2(rev - cost), "order_count" to ss.size,
                    "cash_in" to round2(pays.filter { Clock.parse(it.s("payment_date"))!! in b..end }.sumOf { it.d("amount") }))
            },
            "top_products" to sales.flatMap { it.list("items") }.groupBy { it.l("product_id") }.map { (pid, ls) ->
                val p = db.t("products")[pid]
                obj("product_id" to pid, "name" to p?.s("name"), "product_name" to p?.s("name"), "sku" to p?.s("sku"),
                    "quantity" to round3(ls.sumOf { it.d("quantity") ?: 0.0 }),
                    "revenue" to round2(ls.sumOf { (it.d("total") ?: 0.0) - (it.d("tax_amount") ?: 0.0) }))
            }.sortedByDescending { it.d("revenue") }.take(10),
            "payments_by_method" to pays.groupBy { it.s("method") ?: "other" }.mapValues { e -> round2(e.value.sumOf { it.d("amount") }) },
            "recent_sales" to sales.sortedByDescending { it.id }.take(10).map { s ->
                obj("id" to s.id, "order_number" to s.s("order_number"), "invoice_number" to s.s("invoice_number"), "status" to s.s("status"),
                    "invoice_date" to s.s("order_date"), "total_amount" to money(s.d("total_amount")), "paid_amount" to money(salePaid(s)),
                    "customer_name" to customerOf(s)?.s("name"))
            },
            "lifetime" to obj(
                "revenue" to round2(life.sumOf { saleRevenue(it) }), "profit" to round2(life.sumOf { saleRevenue(it) - saleCost(it) }),
                "order_count" to life.size, "collected" to round2(paymentsBy(u).sumOf { it.d("amount") }),
                "first_sale_date" to life.minOfOrNull { saleDate(it) }?.toString(), "last_sale_date" to life.maxOfOrNull { saleDate(it) }?.toString(),
            ),
        )
    }
}

private fun Erp.salesBy(u: Rec) = countedSales().filter { it.l("created_by") == u.id }
private fun Erp.paymentsBy(u: Rec) = db.t("sale_payments").all().filter { it.l("created_by") == u.id && !it.voided }

/** An employee's figures over a period: their sales, and the payments they took. */
private fun Erp.figures(u: Rec, r: Pair<LocalDate, LocalDate>): Map<String, Any?> {
    val ss = salesBy(u).filter { saleDate(it) in r.first..r.second }
    val revenue = ss.sumOf { saleRevenue(it) }
    val cost = ss.sumOf { saleCost(it) }
    return linkedMapOf(
        "order_count" to ss.size, "revenue" to round2(revenue), "cost" to round2(cost), "profit" to round2(revenue - cost),
        "collected" to round2(paymentsBy(u).filter { Clock.parse(it.s("payment_date"))!! in r.first..r.second }.sumOf { it.d("amount") }),
        "avg_order" to if (ss.isEmpty()) 0.0 else round2(revenue / ss.size), "margin_percent" to pct(revenue - cost, revenue),
    )
}
