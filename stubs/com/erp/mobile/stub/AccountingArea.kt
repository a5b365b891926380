// ERP server stand-in (the real ERP server is not available here): accounting — cash accounts
// whose balances are the sum of their money movements (payments, receipts, expenses, transfers,
// adjustments), the treasury, KPIs, receivables/payables aging, profit and loss, the sales series,
// voids, and zakat worked out from the daily cash balance.
package com.erp.mobile.stub

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters
import kotlinx.serialization.json.JsonObject

internal fun Erp.accountingRoutes() = with(router) {
    // ── Cash accounts ──
    get("api/accounting/accounts") { cashAccounts().map { accountJson(it) } }
    post("api/accounting/accounts") { c -> created(accountJson(saveAccount(null, c.body))) }
    put("api/accounting/accounts/{id}") { c ->
        obj("success" to true, "message" to "Account updated.", "account" to accountJson(saveAccount(account(c.id()), c.body)))
    }
    delete("api/accounting/accounts/{id}") { c ->
        val a = account(c.id())
        if (a.b("is_default")) refuse("protected", "The default account is protected and cannot be deleted (protected).")
        val bal = balance(a.id)
        if (kotlin.math.abs(bal) > 0.004) refuse("has_balance", "The account still has a balance of ${money(bal)} (has_balance).")
        a["deleted_at"] = Clock.nowIso(); a["is_active"] = false
        obj("success" to true, "message" to "Account deleted.")
    }
    post("api/accounting/accounts/{id}/transfer-out") { c ->
        val from = account(c.id())
        val to = activeAccount(c.body.l("target_account_id"), "target_account_id")
        if (to.id == from.id) invalid("target_account_id", "The target account must be another account.")
        val bal = balance(from.id)
        val t = if (bal > 0.004) db.t("cash_transfers").add(
            "from_account_id" to from.id, "to_account_id" to to.id, "amount" to round2(bal), "transfer_date" to Clock.today().toString(),
            "notes" to "Balance moved out of ${from.s("name")}", "created_by" to c.user.id, "created_at" to Clock.nowIso(),
        ) else null
        obj("success" to true, "moved" to round2(maxOf(bal, 0.0)), "transfer_id" to t?.id)
    }
    post("api/accounting/transfers") { c ->
        val b = c.body
        val from = activeAccount(b.l("from_account_id"), "from_account_id")
        val to = activeAccount(b.l("to_account_id"), "to_account_id")
        if (from.id == to.id) invalid("to_account_id", "The destination must be another account.")
        val amount = b.needNum("amount", positive = true)
        val date = Clock.parse(b.s("transfer_date")) ?: invalid("transfer_date", "The transfer date field is required.")
        val bal = balance(from.id)
        if (amount > bal + 0.005) invalid("amount", "Insufficient balance in ${from.s("name")}: ${money(bal)} available.")
        val t = db.t("cash_transfers").add(
            "from_account_id" to from.id, "to_account_id" to to.id, "amount" to round2(amount), "transfer_date" to date.toString(),
            "notes" to b.sn("notes"), "created_by" to c.user.id, "created_at" to Clock.nowIso(),
        )
        created(obj("success" to true, "id" to t.id, "message" to "Transfer recorded."))
    }
    post("api/accounting/transfers/{id}/void") { c -> voidOne(db.t("cash_transfers")[c.id()] ?: notFound("Transfer"), c, "Transfer voided.") }
    post("api/accounting/adjustments") { c ->
        val b = c.body
        val a = activeAccount(b.l("cash_account_id"), "cash_account_id")
        val amount = b.d("amount") ?: invalid("amount", "The amount field is required.")
        if (kotlin.math.abs(amount) < 0.005) invalid("amount", "The amount may not be zero.")
        val date = Clock.parse(b.s("adjustment_date")) ?: invalid("adjustment_date", "The adjustment date field is required.")
        val reason = b.need("reason")
        val adj = db.t("cash_adjustments").add(
            "cash_account_id" to a.id, "amount" to round2(amount), "adjustment_date" to date.toString(), "reason" to reason,
            "notes" to b.sn("notes"), "created_by" to c.user.id, "created_at" to Clock.nowIso(),
        )
        created(obj("success" to true, "id" to adj.id, "message" to "Adjustment recorded."))
    }
    post("api/accounting/adjustments/{id}/void") { c -> voidOne(db.t("cash_adjustments")[c.id()] ?: notFound("Adjustment"), c, "Adjustment voided.") }
    post("api/accounting/payments/{id}/void") { c ->
        val p = db.t("sale_payments")[c.id()] ?: notFound("Payment")
        p.l("receipt_id")?.let { refuse("part_of_receipt", "This payment belongs to receipt ${db.t("customer_receipts")[it]?.s("receipt_number")}; void the receipt instead.") }
        voidOne(p, c, "Payment voided.")
    }
    post("api/accounting/purchase-payments/{id}/void") { c ->
        val p = db.t("purchase_payments")[c.id()] ?: notFound("Payment")
        p.l("receipt_id")?.let { refuse("part_of_receipt", "This payment belongs to receipt ${db.t("supplier_receipts")[it]?.s("receipt_number")}; void the receipt instead.") }
        voidOne(p, c, "Payment voided.")
    }
    for (side in Side.values()) post("api/accounting/${side.kind}-receipts/{id}/void") { c ->
        val r = receipt(side, c.id())
        val res = voidOne(r, c, "Receipt voided.")
        receiptPayments(side, r).filter { !it.voided }.forEach { voidRecord(it, c.body.sn("reason") ?: "Receipt voided", c.user) }
        res
    }
    post("api/accounting/movements/attribute") { c ->
        val a = activeAccount(c.body.l("cash_account_id"), "cash_account_id")
        val unlinked = moneyMovements().filter { it.accountId == null && it.voidedAt == null && it.record != null }
        unlinked.forEach { mv ->
            mv.record!!["cash_account_id"] = a.id
            if (mv.entityType.endsWith("_receipt")) {
                receiptPayments(if (mv.entityType == "customer_receipt") Side.CUSTOMER else Side.SUPPLIER, mv.record).forEach { it["cash_account_id"] = a.id }
            }
        }
        obj("count" to unlinked.size, "success" to true, "message" to "${unlinked.size} movements attributed to ${a.s("name")}.")
    }

    // ── Views ──
    get("api/accounting/treasury") { treasuryJson() }
    get("api/accounting/dashboard") {
        obj("kpis" to presets.associateWith { kpiJson(presetRange(it), countedSales()) }, "treasury" to treasuryJson(), "receivables" to receivablesJson(false))
    }
    get("api/accounting/receivables") { receivablesJson(true) }
    get("api/accounting/payables") { payablesJson() }
    get("api/accounting/profit-loss") { c ->
        val allSales = countedSales()
        val allExpenses = liveExpenses()
        // No bounds ("All time"): from the earliest sale or expense held, to today.
        val (from, to) = range(c, defaultPeriod((allSales.map { saleDate(it) } + allExpenses.map { expenseDate(it) }).minOrNull()))
        val sales = allSales.filter { saleDate(it) in from..to }
        val revenue = sales.sumOf { saleRevenue(it) }
        val cogs = sales.sumOf { saleCost(it) }
        val exp = allExpenses.filter { expenseDate(it) in from..to }
        val byCat = exp.groupBy { expenseCategoryName(it) }.map { (k, v) -> obj("category" to k, "amount" to round2(v.sumOf { it.d("amount") })) }
        val total = exp.sumOf { it.d("amount") }
        obj(
            "from" to from.toString(), "to" to to.toString(), "revenue" to round2(revenue), "cogs" to round2(cogs),
            "gross_profit" to round2(revenue - cogs), "gross_margin" to pct(revenue - cogs, revenue),
            "expenses" to byCat, "total_expenses" to round2(total),
            "net_profit" to round2(revenue - cogs - total), "net_margin" to pct(revenue - cogs - total, revenue),
        )
    }
    get("api/accounting/sales-series") { c ->
        val (from, to) = range(c, presetRange("this_month").first to Clock.today())
        val g = c.q("g") ?: "day"
        if (g !in setOf("day", "week", "month", "year")) invalid("g", "The granularity must be day, week, month or year.")
        val wh = c.ql("warehouse_id")
        val tier = c.q("tier")?.takeIf { it != "all" }
        val inScope = countedSales().filter { saleDate(it) in from..to && (wh == null || it.l("warehouse_id") == wh) }
        val sales = inScope.filter { tier == null || it.s("pricing_tier") == tier }
        val payments = db.t("sale_payments").all().filter { p -> !p.voided && Clock.parse(p.s("payment_date"))?.let { it in from..to } == true }
            .filter { p -> db.t("sales")[p.l("sale_id")]?.let { s -> (wh == null || s.l("warehouse_id") == wh) && (tier == null || s.s("pricing_tier") == tier) } == true }
        val buckets = generateSequence(bucketStart(from, g)) { nextBucket(it, g) }.takeWhile { !it.isAfter(to) }.toList()
        obj(
            "kpi" to kpiJson(from to to, sales, payments),
            "series" to buckets.map { start ->
                val end = nextBucket(start, g).minusDays(1)
                val ss = sales.filter { saleDate(it) in start..end }
                val rev = ss.sumOf { saleRevenue(it) }
                val cost = ss.sumOf { saleCost(it) }
                obj("bucket" to bucketLabel(start, g), "from" to maxOf(start, from).toString(), "to" to minOf(end, to).toString(),
                    "revenue" to round2(rev), "cost" to round2(cost), "profit" to round2(rev - cost), "order_count" to ss.size,
                    "cash_in" to round2(payments.filter { Clock.parse(it.s("payment_date"))!! in start..end }.sumOf { it.d("amount") }))
            },
            "payments_by_method" to payments.groupBy { it.s("method") ?: "other" }.mapValues { e -> round2(e.value.sumOf { it.d("amount") }) },
            "tier_breakdown" to obj(
                "retail" to tierRow(inScope.filter { it.s("pricing_tier") != "wholesale" }),
                "wholesale" to tierRow(inScope.filter { it.s("pricing_tier") == "wholesale" }),
                "total_revenue" to round2(inScope.sumOf { saleRevenue(it) }),
            ),
            "warehouses" to db.t("warehouses").live().map { obj("id" to it.id, "name" to it.s("name")) },
            "from" to from.toString(), "to" to to.toString(), "granularity" to g,
        )
    }

    // ── Zakat ──
    get("api/accounting/zakat") { zakatJson() }
    post("api/accounting/zakat/config") { c ->
        val b = c.body
        val enabled = b.b("zakat_enabled") ?: invalid("zakat_enabled", "The zakat enabled field is required.")
        val nisab = b.needNum("zakat_nisab_amount", "nisab amount", min = 0.0)
        val rate = b.needNum("zakat_rate_percent", "rate percent", min = 0.0)
        if (rate > 100) invalid("zakat_rate_percent", "The rate percent may not be greater than 100.")
        settings["zakat_enabled"] = enabled; settings["zakat_nisab_amount"] = nisab; settings["zakat_rate_percent"] = rate
        obj("success" to true, "message" to "Zakat settings saved.")
    }
}

// ── Accounts and money movements ─────────────────────────────────

internal fun Erp.cashAccounts() = db.t("cash_accounts").live().sortedWith(compareBy({ !it.b("is_default") }, { it.id }))
private fun Erp.account(id: Long?): Rec = db.t("cash_accounts")[id]?.takeIf { !it.deleted } ?: notFound("Account")
private fun Erp.activeAccount(id: Long?, field: String): Rec {
    val a = db.t("cash_accounts")[id ?: invalid(field, "The ${field.replace('_', ' ')} field is required.")]?.takeIf { !it.deleted }
        ?: invalid(field, "The selected account is invalid.")
    if (!a.b("is_active")) invalid(field, "The account ${a.s("name")} is inactive.")
    return a
}

/** The account a payment goes to: the one given (checked), else the default account, else none (unlinked). */
internal fun Erp.cashAccountFor(id: Long?): Rec? =
    if (id != null) activeAccount(id, "cash_account_id") else cashAccounts().firstOrNull { it.b("is_default") && it.b("is_active") }

private fun Erp.saveAccount(existing: Rec?, b: JsonObject): Rec {
    val name = b.need("name")
    val type = b.need("type")
    val a = existing ?: db.t("cash_accounts").add("created_at" to Clock.nowIso(), "opening_balance" to round2(b.d("opening_balance") ?: 0.0))
    a["name"] = name; a["type"] = type
    for (k in listOf("name_ar", "name_zh", "account_number", "bank_name", "notes")) a[k] = b.sn(k)
    a["currency"] = b.sn("currency") ?: a.s("currency") ?: "USD"
    a["is_active"] = b.b("is_active") ?: existing?.b("is_active") ?: true
    val isDefault = b.b("is_default") ?: false
    if (isDefault) db.t("cash_accounts").live().filter { it.id != a.id }.forEach { it["is_default"] = false }
    a["is_default"] = isDefault
    a["updated_at"] = Clock.nowIso()
    return a
}

internal fun Erp.accountJson(a: Rec) = obj(
    "id" to a.id, "name" to a.s("name"), "name_ar" to a.s("name_ar"), "name_zh" to a.s("name_zh"), "type" to a.s("type"),
    "bank_name" to a.s("bank_name"), "account_number" to a.s("account_number"),
    "account_number_masked" to a.sn("account_number")?.let { n -> "•••• " + n.takeLast(4) },
    "icon" to when (a.s("type")) { "cash" -> "💵"; "bank" -> "🏦"; "wallet", "mobile" -> "📱"; else -> "💳" },
    "currency" to (a.s("currency") ?: "USD"), "balance" to balance(a.id), "opening_balance" to a.d("opening_balance"),
    "is_default" to a.b("is_default"), "is_active" to a.b("is_active"), "notes" to a.s("notes"), "created_at" to a.s("created_at"),
)

/** One money movement of one account, derived from the record that caused it. */
internal class Mv(
    val type: String, val sign: Int, val date: LocalDate, val amount: Double, val accountId: Long?, val method: String?,
    val reference: String?, val refNumber: String?, val entityType: String, val sourceId: Long?, val entityId: Long,
    val voidedAt: String?, val createdAt: String, val description: String, val record: Rec?,
)

/** Every money movement in the store, oldest first. */
internal fun Erp.moneyMovements(): List<Mv> {
    val out = ArrayList<Mv>()
    fun day(s: String?) = Clock.parse(s) ?: Clock.today()
    for (a in db.t("cash_accounts").all()) if (a.d("opening_balance") != 0.0) out += Mv(
        "opening_balance", if (a.d("opening_balance") > 0) 1 else -1, day(a.s("created_at")), kotlin.math.abs(a.d("opening_balance")), a.id, null,
        null, null, "opening", a.id, a.id, null, a.s("created_at")!!, "Opening balance of ${a.s("name")}", null,
    )
    for (p in db.t("sale_payments").all().filter { it.l("receipt_id") == null }) {
        val s = db.t("sales")[p.l("sale_id")]
        out += Mv("sale_payment", 1, day(p.s("payment_date")), p.d("amount"), p.l("cash_account_id"), p.s("method"), p.s("reference"),
            p.s("payment_number"), "sale_payment", p.l("sale_id"), p.id, p.s("voided_at"), p.s("created_at")!!,
            "Payment on ${s?.s("invoice_number") ?: s?.s("order_number")}" + (s?.let { customerOf(it) }?.let { " — ${it.s("name")}" } ?: ""), p)
    }
    for (p in db.t("purchase_payments").all().filter { it.l("receipt_id") == null }) {
        val pu = db.t("purchases")[p.l("purchase_id")]
        out += Mv("purchase_payment", -1, day(p.s("payment_date")), p.d("amount"), p.l("cash_account_id"), p.s("method"), p.s("reference"),
            p.s("payment_number"), "purchase_payment", p.l("purchase_id"), p.id, p.s("voided_at"), p.s("created_at")!!,
            "Payment on ${pu?.s("reference_number")}" + (pu?.let { supplierOf(it) }?.let { " — ${it.s("name")}" } ?: ""), p)
    }
    for (side in Side.values()) for (r in db.t(side.table).all()) {
        val party = db.t(side.parties)[r.l(side.key)]
        out += Mv("${side.kind}_receipt", if (side == Side.CUSTOMER) 1 else -1, day(r.s("issued_at")), r.d("amount"), r.l("cash_account_id"),
            r.s("method"), r.s("reference"), r.s("receipt_number"), "${side.kind}_receipt", r.l(side.key), r.id, r.s("voided_at"),
            r.s("issued_at")!!, "Receipt ${r.s("receipt_number")} — ${party?.s("name")}", r)
    }
    for (e in db.t("expenses").all()) out += Mv("expense", -1, expenseDate(e), e.d("amount"), e.l("cash_account_id"), e.s("payment_method"),
        e.s("reference_number"), e.s("reference_number"), "expense", e.id, e.id, e.s("voided_at"), e.s("created_at")!!,
        "Expense: ${expenseCategoryName(e)}" + (e.sn("vendor")?.let { " — $it" } ?: ""), e)
    for (t in db.t("cash_transfers").all()) {
        val from = db.t("cash_accounts")[t.l("from_account_id")]
        val to = db.t("cash_accounts")[t.l("to_account_id")]
        val d = day(t.s("transfer_date"))
        out += Mv("transfer_out", -1, d, t.d("amount"), from?.id, "transfer", t.s("notes"), "TRX-${t.id}", "transfer", t.id, t.id,
            t.s("voided_at"), t.s("created_at")!!, "Transfer to ${to?.s("name")}", t)
        out += Mv("transfer_in", 1, d, t.d("amount"), to?.id, "transfer", t.s("notes"), "TRX-${t.id}", "transfer", t.id, t.id,
            t.s("voided_at"), t.s("created_at")!!, "Transfer from ${from?.s("name")}", null)
    }
    for (a in db.t("cash_adjustments").all()) out += Mv("adjustment", if (a.d("amount") > 0) 1 else -1, day(a.s("adjustment_date")),
        kotlin.math.abs(a.d("amount")), a.l("cash_account_id"), "adjustment", a.s("reason"), "ADJ-${a.id}", "adjustment", a.id, a.id,
        a.s("voided_at"), a.s("created_at")!!, "Adjustment: ${a.s("reason")}", a)
    return out.sortedWith(compareBy({ it.date }, { it.createdAt }))
}

internal fun Erp.balance(accountId: Long): Double =
    round2(moneyMovements().filter { it.accountId == accountId && it.voidedAt == null }.sumOf { it.sign * it.amount })

internal fun Erp.voidRecord(r: Rec, reason: String?, user: Rec) {
    r["voided_at"] = Clock.nowIso(); r["void_reason"] = reason; r["voided_by"] = user.id
}

private fun Erp.voidOne(r: Rec, c: Call, message: String): Any {
    if (r.voided) refuse("already_voided", "It is already voided.")
    voidRecord(r, c.body.sn("reason"), c.user)
    return obj("success" to true, "message" to message, "id" to r.id)
}

private fun Erp.treasuryJson(): JsonObject {
    val accounts = cashAccounts()
    val all = moneyMovements()
    val running = HashMap<Long, Double>()
    val withBalance = all.map { m ->
        val before = m.accountId?.let { running[it] } ?: 0.0
        val after = if (m.voidedAt == null) before + m.sign * m.amount else before
        m.accountId?.let { running[it] = after }
        Triple(m, round2(before), round2(after))
    }
    val names = db.t("cash_accounts").all().associate { it.id to it.s("name") }
    val unlinked = all.filter { it.accountId == null && it.voidedAt == null && it.record != null }
    return obj(
        "total" to round2(accounts.filter { it.b("is_active") }.sumOf { balance(it.id) }),
        "by_type" to accounts.filter { it.b("is_active") }.groupBy { it.s("type") ?: "other" }.mapValues { e -> round2(e.value.sumOf { balance(it.id) }) },
        "accounts" to accounts.map { accountJson(it) },
        "recent_movements" to withBalance.asReversed().take(30).map { (m, before, after) ->
            obj(
                "type" to m.type, "direction" to if (m.sign > 0) "in" else "out", "sign" to m.sign, "date" to m.date.toString(),
                "amount" to round2(m.amount), "account_name" to names[m.accountId], "account_id" to m.accountId, "method" to m.method,
                "reference" to m.reference, "ref_number" to m.refNumber, "entity_type" to m.entityType, "source_id" to m.sourceId,
                "entity_id" to m.entityId, "voided_at" to m.voidedAt, "description" to m.description,
                "balance_before" to before, "balance_after" to after,
            )
        },
        "unlinked_count" to unlinked.size,
        "unlinked_total" to round2(unlinked.sumOf { it.sign * it.amount }),
    )
}

// ── Periods and KPIs ─────────────────────────────────────────────

internal val presets = listOf("today", "this_week", "this_month", "this_year", "yesterday", "last_week", "last_month", "last_year")

/** The calendar range a preset names (weeks start on Monday). */
internal fun presetRange(preset: String?): Pair<LocalDate, LocalDate> {
    val t = Clock.today()
    val monday = t.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    val month = t.withDayOfMonth(1)
    return when (preset) {
        "today" -> t to t
        "yesterday" -> t.minusDays(1) to t.minusDays(1)
        "this_week" -> monday to monday.plusDays(6)
        "last_week" -> monday.minusWeeks(1) to monday.minusDays(1)
        "last_month" -> month.minusMonths(1) to month.minusDays(1)
        "this_year" -> t.withDayOfYear(1) to t.withDayOfYear(1).plusYears(1).minusDays(1)
        "last_year" -> t.withDayOfYear(1).minusYears(1) to t.withDayOfYear(1).minusDays(1)
        "last_7_days" -> t.minusDays(6) to t
        "last_30_days" -> t.minusDays(29) to t
        "all", "all_time" -> LocalDate.of(2000, 1, 1) to t
        else -> month to month.plusMonths(1).minusDays(1)
    }
}

/** from/to query values (any accepted date format), each defaulting to [default]. */
internal fun range(c: Call, default: Pair<LocalDate, LocalDate>): Pair<LocalDate, LocalDate> {
    val from = c.q("from")?.let { Clock.parse(it) ?: invalid("from", "The from date is not a valid date.") } ?: default.first
    val to = c.q("to")?.let { Clock.parse(it) ?: invalid("to", "The to date is not a valid date.") } ?: default.second
    if (to.isBefore(from)) invalid("to", "The to date must be on or after the from date.")
    return from to to
}

internal fun Erp.kpiJson(r: Pair<LocalDate, LocalDate>, sales: List<Rec>, payments: List<Rec>? = null): JsonObject {
    val ss = sales.filter { saleDate(it) in r.first..r.second }
    val revenue = ss.sumOf { saleRevenue(it) }
    val cost = ss.sumOf { saleCost(it) }
    val cashIn = (payments ?: db.t("sale_payments").all().filter { p -> !p.voided && Clock.parse(p.s("payment_date"))?.let { it in r.first..r.second } == true })
        .sumOf { it.d("amount") }
    return obj(
        "from" to r.first.toString(), "to" to r.second.toString(), "revenue" to round2(revenue), "cost" to round2(cost),
        "profit" to round2(revenue - cost), "order_count" to ss.size, "cash_in" to round2(cashIn), "margin_percent" to pct(revenue - cost, revenue),
    )
}

private fun Erp.tierRow(sales: List<Rec>) = obj(
    "sale_count" to sales.size, "count" to sales.size, "revenue" to round2(sales.sumOf { saleRevenue(it) }),
    "collected" to round2(sales.sumOf { salePaid(it) }),
)

private fun bucketStart(d: LocalDate, g: String) = when (g) {
    "week" -> d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    "month" -> d.withDayOfMonth(1)
    "year" -> d.withDayOfYear(1)
    else -> d
}

private fun nextBucket(d: LocalDate, g: String) = when (g) {
    "week" -> d.plusWeeks(1); "month" -> d.plusMonths(1); "year" -> d.plusYears(1); else -> d.plusDays(1)
}

private fun bucketLabel(d: LocalDate, g: String) = when (g) {
    "week" -> "%d-W%02d".format(d.get(IsoFields.WEEK_BASED_YEAR), d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR))
    "month" -> d.toString().substring(0, 7)
    "year" -> d.year.toString()
    else -> d.toString()
}

// ── Receivables and payables ─────────────────────────────────────

private fun <T> aging(items: List<T>, keys: List<String>, key: (T) -> String, amount: (T) -> Double) =
    keys.associateWith { k -> items.filter { key(it) == k }.let { obj("count" to it.size, "amount" to round2(it.sumOf(amount))) } }

private fun dueBucket(s: LocalDate): String {
    val d = ChronoUnit.DAYS.between(s, Clock.today())
    return when { d < 0 -> "current"; d <= 30 -> "due_0_30"; d <= 60 -> "due_31_60"; d <= 90 -> "due_61_90"; else -> "due_90_plus" }
}

private fun ageBucket(s: LocalDate): String {
    val d = ChronoUnit.DAYS.between(s, Clock.today())
    return when { d <= 30 -> "age_0_30"; d <= 60 -> "age_31_60"; d <= 90 -> "age_61_90"; else -> "age_90_plus" }
}

internal fun Erp.receivablesJson(full: Boolean): JsonObject {
    val open = countedSales().filter { saleBalance(it) > 0.004 }.sortedWith(compareBy({ saleDueDate(it) }, { it.id }))
    val base = obj(
        "total" to round2(open.sumOf { saleBalance(it) }), "count" to open.size,
        "buckets" to aging(open, listOf("current", "due_0_30", "due_31_60", "due_61_90", "due_90_plus"), { dueBucket(saleDueDate(it)) }, { saleBalance(it) }),
    )
    if (!full) return base
    return JsonObject(base + obj(
        "by_customer" to open.groupBy { it.l("customer_id") }.map { (cid, ss) ->
            obj("customer_id" to cid, "customer_name" to (db.t("customers")[cid]?.s("name") ?: "Walk-in"), "count" to ss.size,
                "amount" to round2(ss.sumOf { saleBalance(it) }), "oldest_due" to ss.minOf { saleDueDate(it) }.toString())
        }.sortedByDescending { it.d("amount") },
        "sales" to open.map { s ->
            obj("id" to s.id, "order_number" to s.s("order_number"), "invoice_number" to s.s("invoice_number"),
                "customer_id" to s.l("customer_id"), "customer_name" to (customerOf(s)?.s("name") ?: "Walk-in"),
                "order_date" to s.s("order_date"), "due_date" to saleDueDate(s).toString(),
                "total_amount" to money(s.d("total_amount")), "paid_amount" to money(salePaid(s)), "balance_due" to money(saleBalance(s)),
                "days_overdue" to overdueDays(saleDueDate(s)), "payment_status" to paymentStatus(s))
        },
    ))
}

private fun Erp.payablesJson(): JsonObject {
    val open = countedPurchases().filter { purchaseBalance(it) > 0.004 }.sortedWith(compareBy({ purchaseDate(it) }, { it.id }))
    return obj(
        "total" to round2(open.sumOf { purchaseBalance(it) }), "invoice_count" to open.size,
        "buckets" to aging(open, listOf("age_0_30", "age_31_60", "age_61_90", "age_90_plus"), { ageBucket(purchaseDate(it)) }, { purchaseBalance(it) }),
        "by_supplier" to open.groupBy { it.l("supplier_id") }.map { (sid, ps) ->
            obj("supplier_id" to sid, "supplier_name" to db.t("suppliers")[sid]?.s("name"), "count" to ps.size,
                "amount" to round2(ps.sumOf { purchaseBalance(it) }), "oldest_due" to ps.minOf { purchaseDate(it) }.toString())
        }.sortedByDescending { it.d("amount") },
    )
}

// ── Zakat ────────────────────────────────────────────────────────

/** A hawl is a lunar year: 354 days. */
private const val HAWL_DAYS = 354L

/**
 * Zakat from the daily total of all cash accounts: a hawl starts on the first day the total is at
 * or above the nisab and restarts whenever it falls below; a hawl that ran its full length is a
 * completed, unpaid period whose zakat is the rate on the lowest balance held during it.
 */
private fun Erp.zakatJson(): JsonObject {
    val st = settings
    val enabled = st.b("zakat_enabled")
    val nisab = st.d("zakat_nisab_amount")
    val rate = st.d("zakat_rate_percent")
    val accounts = cashAccounts().filter { it.b("is_active") }.map { it.id }.toSet()
    val now = round2(accounts.sumOf { balance(it) })
    val above = now > 0.0 && now >= nisab
    val base = obj("enabled" to enabled, "nisab" to nisab, "rate_percent" to rate, "total_cash_now" to now, "above_nisab" to above)
    if (!enabled) return base
    val deltas = moneyMovements().filter { it.voidedAt == null && it.accountId in accounts }.groupBy { it.date }
        .mapValues { e -> e.value.sumOf { it.sign * it.amount } }
    val today = Clock.today()
    var day = deltas.keys.minOrNull()?.coerceAtMost(today) ?: today
    var bal = 0.0
    var runStart: LocalDate? = null
    var runMin = 0.0
    var completed: JsonObject? = null
    while (!day.isAfter(today)) {
        bal += deltas[day] ?: 0.0
        if (bal > 0.0 && bal >= nisab) {
            if (runStart == null) { runStart = day; runMin = bal } else runMin = minOf(runMin, bal)
            if (ChronoUnit.DAYS.between(runStart, day) >= HAWL_DAYS) {
                completed = zakatPeriod(runStart, runMin, rate, "completed_unpaid")
                runStart = day; runMin = bal
            }
        } else runStart = null
        day = day.plusDays(1)
    }
    val active = runStart?.let { zakatPeriod(it, runMin, rate, "active") }
    return JsonObject(base + obj(
        "minimum_balance_in_period" to runStart?.let { round2(runMin) },
        "estimated_zakat_now" to if (above) round2(now * rate / 100.0) else 0.0,
        "days_remaining" to runStart?.let { (HAWL_DAYS - ChronoUnit.DAYS.between(it, today)).toInt() },
        "active_period" to active, "completed_unpaid_period" to completed,
    ))
}

private fun zakatPeriod(start: LocalDate, min: Double, rate: Double, status: String): JsonObject {
    val end = start.plusDays(HAWL_DAYS)
    return obj(
        "start_date" to start.toString(), "end_date" to end.toString(), "from" to start.toString(), "to" to end.toString(),
        "days_total" to HAWL_DAYS, "days_elapsed" to minOf(HAWL_DAYS, ChronoUnit.DAYS.between(start, Clock.today())),
        "minimum_balance" to round2(min), "zakat_amount" to round2(min * rate / 100.0), "zakat_due" to round2(min * rate / 100.0),
        "status" to status,
    )
}
