// ERP server stand-in (the real ERP server is not available here): the stand-in's state (store +
// routes), sign-in with bearer tokens, users, the home dashboard, alerts computed from the store,
// and the WhatsApp settings with their send log.
package com.erp.mobile.stub

import java.util.UUID

/** The stand-in's state: the store and every route, registered per area. */
internal class Erp {
    val db = Store()
    val router = Router()
    /** The base URL of the request being served, for the absolute URLs the answers carry. */
    var baseUrl = ""

    init {
        authRoutes()
        dashboardRoutes()
        settingsRoutes()
        partyRoutes()
        catalogRoutes()
        stockRoutes()
        saleRoutes()
        purchaseRoutes()
        receiptRoutes()
        accountingRoutes()
        reportRoutes()
        expenseRoutes()
        employeeRoutes()
        taskRoutes()
        reset()
    }

    fun reset() {
        db.clear()
        addUser(ErpStandIn.ADMIN_NAME, ErpStandIn.ADMIN_EMAIL, ErpStandIn.ADMIN_PASSWORD, ErpStandIn.ALL_PERMISSIONS, listOf("admin"))
        db.t("settings").add(
            "whatsapp_mode" to "off",
            "whatsapp_provider" to "wa_cloud",
            "whatsapp_api_url" to null,
            "whatsapp_api_token" to null,
            "whatsapp_phone_number_id" to null,
            "whatsapp_sender_number" to null,
            "whatsapp_invoice_template" to "Hello {customer}, your invoice {invoice} of {total} is ready. Balance due: {balance}.",
            "whatsapp_reminder_template" to "Hello {customer}, a reminder that invoice {invoice} has {balance} outstanding.",
            "whatsapp_reminder_interval_days" to 7,
            "whatsapp_reminder_grace_days" to 3,
            "zakat_enabled" to false,
            "zakat_nisab_amount" to 0.0,
            "zakat_rate_percent" to 2.5,
        )
    }

    val settings: Rec get() = db.t("settings")[1L]!!

    fun addUser(name: String, email: String, password: String, permissions: List<String>, roles: List<String>): Rec {
        require(userByEmail(email) == null) { "A user with email $email exists" }
        return db.t("users").add(
            "name" to name, "email" to email, "password" to password,
            "roles" to roles, "permissions" to permissions, "is_active" to true,
            "created_at" to Clock.nowIso(),
        )
    }

    fun userByEmail(email: String): Rec? = db.t("users").all().firstOrNull { it.s("email").equals(email.trim(), ignoreCase = true) }

    fun issueToken(user: Rec, device: String? = null): String {
        val token = "${user.id}|" + UUID.randomUUID().toString().replace("-", "")
        db.tokens[token] = user.id
        db.t("tokens").add("token" to token, "user_id" to user.id, "device_name" to device, "created_at" to Clock.nowIso())
        return token
    }

    fun userJson(u: Rec) = obj(
        "id" to u.id, "name" to u.s("name"), "email" to u.s("email"),
        "roles" to u.strings("roles"), "permissions" to u.strings("permissions"),
        "is_active" to u.b("is_active"), "created_at" to u.s("created_at"),
    )

    fun userRef(id: Long?) = db.t("users")[id]?.let { userJson(it) }

    fun Rec.isAdmin() = strings("roles").any { it == "admin" || it == "super-admin" }
    fun Rec.can(p: String) = isAdmin() || strings("permissions").contains(p)
}

// ── Auth + users ─────────────────────────────────────────────────

internal fun Erp.authRoutes() = with(router) {
    get("api/ping", auth = false) {
        obj("app" to "erp-mobile-api", "name" to "ERP server stand-in", "version" to "1.0.0", "time" to Clock.nowIso())
    }
    post("api/auth/login", auth = false) { c ->
        val email = c.body.need("email")
        val password = c.body.need("password")
        val user = userByEmail(email)
        if (user == null || user.s("password") != password) invalid("email", "The provided credentials are incorrect.")
        if (!user.b("is_active")) forbidden("This account is disabled.")
        obj("token" to issueToken(user, c.body.sn("device_name")), "token_type" to "Bearer", "user" to userJson(user))
    }
    get("api/auth/me") { c -> userJson(c.user) }
    post("api/auth/logout") { c ->
        c.token?.let { t -> db.tokens.remove(t); db.t("tokens").all().filter { it.s("token") == t }.forEach { db.t("tokens").rows.remove(it.id) } }
        obj("message" to "Logged out.")
    }
    get("api/users") { db.t("users").all().filter { it.b("is_active") }.map { userJson(it) } }
}

// ── Dashboard + alerts ───────────────────────────────────────────

internal fun Erp.dashboardRoutes() = with(router) {
    get("api/dashboard") { c ->
        val wh = c.ql("warehouse_id")
        val today = Clock.today()
        val sales = countedSales().filter { wh == null || it.l("warehouse_id") == wh }
        obj(
            "total_products" to db.t("products").live().count { it.b("is_active") },
            "total_stock_value" to money(stockValue(wh)),
            "sales_today" to money(sales.filter { saleDate(it) == today }.sumOf { it.d("total_amount") }),
            "sales_this_month" to money(sales.filter { saleDate(it).let { d -> d.year == today.year && d.month == today.month } }.sumOf { it.d("total_amount") }),
            "pending_invoices" to sales.count { saleBalance(it) > 0.004 },
            "low_stock_count" to lowStockProducts(wh).size,
            "unresolved_alerts" to activeAlerts().size,
            "warehouse_id" to wh,
        )
    }
    get("api/alerts") { activeAlerts().sortedByDescending { it.id }.map { alertJson(it) } }
}

/** Products at or under their low-stock threshold (in one warehouse, or over all). */
internal fun Erp.lowStockProducts(warehouseId: Long? = null): List<Pair<Rec, Double>> =
    db.t("products").live().filter { it.b("is_active") && it.b("track_stock") && it.d("low_stock_threshold") > 0 }
        .map { it to onHand(it.id, null, warehouseId, anyVariant = true) }
        .filter { (p, q) -> q <= p.d("low_stock_threshold") }

/**
 * Brings the stored alerts in line with the records: each condition that holds has one open alert
 * (kept with its first-seen time), and an alert whose condition no longer holds is resolved.
 */
internal fun Erp.activeAlerts(): List<Rec> {
    val want = LinkedHashMap<String, Map<String, Any?>>()
    for ((p, q) in lowStockProducts()) {
        val out = q <= 0.0
        want["low_stock:${p.id}"] = mapOf(
            "type" to if (out) "out_of_stock" else "low_stock",
            "severity" to if (out) "critical" else "warning",
            "title" to if (out) "Out of stock" else "Low stock",
            "message" to "${p.s("name")} (${p.s("sku")}): ${qty(q)} left, threshold ${qty(p.d("low_stock_threshold"))}",
            "alertable_type" to "product", "alertable_id" to p.id,
        )
    }
    val today = Clock.today()
    for (s in countedSales()) {
        val bal = saleBalance(s)
        val due = saleDueDate(s)
        if (bal > 0.004 && today.isAfter(due)) {
            want["overdue:${s.id}"] = mapOf(
                "type" to "unpaid_overdue", "severity" to "warning", "title" to "Overdue invoice",
                "message" to "${s.s("invoice_number") ?: s.s("order_number")}: ${money(bal)} due since $due" +
                    (customerOf(s)?.let { " (${it.s("name")})" } ?: ""),
                "alertable_type" to "sale", "alertable_id" to s.id,
            )
        }
    }
    val table = db.t("alerts")
    val open = table.all().filter { it.s("resolved_at") == null }
    open.filter { it.s("key") !in want.keys }.forEach { it["resolved_at"] = Clock.nowIso() }
    for ((key, fields) in want) {
        val r = open.firstOrNull { it.s("key") == key } ?: table.add("key" to key, "created_at" to Clock.nowIso())
        fields.forEach { (k, v) -> r[k] = v }
    }
    return table.all().filter { it.s("resolved_at") == null }
}

internal fun alertJson(a: Rec) = obj(
    "id" to a.id, "type" to a.s("type"), "severity" to a.s("severity"), "title" to a.s("title"),
    "message" to a.s("message"), "alertable_type" to a.s("alertable_type"), "alertable_id" to a.l("alertable_id"),
    "created_at" to a.s("created_at"),
)

// ── Settings: WhatsApp ───────────────────────────────────────────

internal fun Erp.settingsRoutes() = with(router) {
    get("api/settings/whatsapp") { whatsAppSettingsJson() }
    post("api/settings/whatsapp") { c ->
        val b = c.body
        val mode = b.need("whatsapp_mode", "mode")
        if (mode !in setOf("off", "manual", "auto")) invalid("whatsapp_mode", "The selected mode is invalid.")
        val provider = b.need("whatsapp_provider", "provider")
        val st = settings
        st["whatsapp_mode"] = mode
        st["whatsapp_provider"] = provider
        for (k in listOf("whatsapp_api_url", "whatsapp_phone_number_id", "whatsapp_sender_number")) if (b.containsKey(k)) st[k] = b.sn(k)
        for (k in listOf("whatsapp_invoice_template", "whatsapp_reminder_template")) b.s(k)?.let { st[k] = it }
        for (k in listOf("whatsapp_reminder_interval_days", "whatsapp_reminder_grace_days")) b.l(k)?.let {
            if (it < 0) invalid(k, "The ${k.removePrefix("whatsapp_").replace('_', ' ')} must be at least 0.")
            st[k] = it
        }
        // A blank token keeps the stored one; the token itself is never sent back.
        b.sn("whatsapp_api_token")?.let { st["whatsapp_api_token"] = it }
        obj("success" to true, "message" to "WhatsApp settings saved.", "is_ready" to whatsAppReady())
    }
    post("api/settings/whatsapp/test") { c ->
        val to = c.body.sn("test_number") ?: c.body.sn("phone") ?: invalid("test_number", "The test number field is required.")
        sendWhatsApp(to, "WhatsApp test message from the ERP, sent ${Clock.nowDateTime()}.", "test", c.user)
    }
}

internal fun Erp.whatsAppReady(): Boolean {
    val st = settings
    if (st.s("whatsapp_mode") == "off" || st.sn("whatsapp_api_token") == null) return false
    return if (st.s("whatsapp_provider") == "wa_cloud") st.sn("whatsapp_phone_number_id") != null else st.sn("whatsapp_api_url") != null
}

internal fun Erp.whatsAppSettingsJson(): Any {
    val st = settings
    val today = Clock.today()
    val log = db.t("whatsapp_messages").all()
    return obj(
        "whatsapp_mode" to st.s("whatsapp_mode"),
        "whatsapp_provider" to st.s("whatsapp_provider"),
        "whatsapp_api_url" to st.s("whatsapp_api_url"),
        "whatsapp_phone_number_id" to st.s("whatsapp_phone_number_id"),
        "whatsapp_sender_number" to st.s("whatsapp_sender_number"),
        "whatsapp_invoice_template" to (st.s("whatsapp_invoice_template") ?: ""),
        "whatsapp_reminder_template" to (st.s("whatsapp_reminder_template") ?: ""),
        "whatsapp_reminder_interval_days" to st.l("whatsapp_reminder_interval_days"),
        "whatsapp_reminder_grace_days" to st.l("whatsapp_reminder_grace_days"),
        "has_api_token" to (st.sn("whatsapp_api_token") != null),
        "is_ready" to whatsAppReady(),
        "auto_send" to (st.s("whatsapp_mode") == "auto"),
        "stats" to obj(
            "sent_today" to log.count { it.s("status") == "sent" && Clock.dateOf(it.s("created_at")) == today },
            "failed_today" to log.count { it.s("status") == "failed" && Clock.dateOf(it.s("created_at")) == today },
            "total_sent" to log.count { it.s("status") == "sent" },
        ),
    )
}

/**
 * Hands a message to the configured provider (the stand-in has no provider to call, so a ready
 * configuration counts as delivered) and logs it; answers in the WhatsAppSendResponseDto shape.
 */
internal fun Erp.sendWhatsApp(to: String?, text: String, type: String, user: Rec, links: Map<String, Any?> = emptyMap()): Map<String, Any?> {
    val phone = to?.filter { it.isDigit() || it == '+' }?.takeIf { it.count(Char::isDigit) >= 6 }
    val error = when {
        settings.s("whatsapp_mode") == "off" -> "WhatsApp sending is turned off."
        !whatsAppReady() -> "WhatsApp is not fully configured."
        phone == null -> "No valid phone number to send to."
        else -> null
    }
    val n = db.t("whatsapp_messages").seq + 1
    // The message id here is made from the log's next row number, so a send produces an id without
    // any provider being reached; the WhatsApp Cloud API, by contrast, assigns the message id
    // itself and returns it in its send response.
    val msgId = if (error == null) "wamid.STANDIN$n" else null
    val rec = db.t("whatsapp_messages").add(
        "type" to type, "to" to (phone ?: to), "body" to text, "status" to if (error == null) "sent" else "failed",
        "error" to error, "message_id" to msgId, "sent_by" to user.id, "created_at" to Clock.nowIso(),
    )
    links.forEach { (k, v) -> rec[k] = v }
    return mapOf(
        "ok" to (error == null), "status" to rec.s("status"), "error" to error, "message_id" to msgId,
        "message" to (error ?: "Message sent to $phone."), "id" to rec.id,
    )
}

/** Fills a message template: {customer}, {invoice}, {total}, {paid}, {balance}, {date}, {due_date}. */
internal fun fillTemplate(t: String, values: Map<String, String?>): String =
    values.entries.fold(t) { acc, (k, v) -> acc.replace("{$k}", v ?: "") }
