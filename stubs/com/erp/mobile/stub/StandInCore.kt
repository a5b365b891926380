// ERP server stand-in (the real ERP server is not available here): the core pieces shared by
// every area — JSON helpers, the in-memory record store, errors, the request context and the
// router that picks a handler by HTTP method and path pattern.
package com.erp.mobile.stub

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// ── JSON helpers ─────────────────────────────────────────────────

/** Any Kotlin value (null, String, Number, Boolean, Map, Iterable, JsonElement) as JSON. */
internal fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Rec -> v.json()
    is Map<*, *> -> JsonObject(v.entries.associateTo(LinkedHashMap()) { it.key.toString() to js(it.value) })
    is Iterable<*> -> JsonArray(v.map(::js))
    else -> JsonPrimitive(v.toString())
}

/** A JSON object from pairs, keeping their order. */
internal fun obj(vararg p: Pair<String, Any?>): JsonObject =
    JsonObject(p.associateTo(LinkedHashMap()) { it.first to js(it.second) })

internal fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
internal fun JsonObject.s(k: String): String? = this[k].str()
internal fun JsonObject.d(k: String): Double? = s(k)?.trim()?.toDoubleOrNull()
internal fun JsonObject.l(k: String): Long? = s(k)?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
internal fun JsonObject.b(k: String): Boolean? = s(k)?.trim()?.lowercase()?.let { it == "true" || it == "1" || it == "on" || it == "yes" }
internal fun JsonObject.arr(k: String): List<JsonObject> = (this[k] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
/** A non-blank string, or null. */
internal fun JsonObject.sn(k: String): String? = s(k)?.trim()?.takeIf { it.isNotEmpty() }

/** Money as the server writes it: a decimal string with two places. */
internal fun money(v: Double): String = String.format(Locale.ROOT, "%.2f", round2(v))
/** A quantity as a plain decimal string: 5.0 -> "5", 2.5 -> "2.5". */
internal fun qty(v: Double): String = java.math.BigDecimal.valueOf(round3(v)).stripTrailingZeros().toPlainString()
internal fun round2(v: Double): Double = Math.round(v * 100.0) / 100.0
internal fun round3(v: Double): Double = Math.round(v * 1000.0) / 1000.0
internal fun pct(part: Double, whole: Double): Double = if (whole == 0.0) 0.0 else round2(part / whole * 100.0)

// ── Dates ────────────────────────────────────────────────────────

internal object Clock {
    var zone: ZoneId = ZoneId.systemDefault()
    fun today(): LocalDate = LocalDate.now(zone)
    fun nowIso(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    fun nowDateTime(): String = LocalDateTime.now(zone).truncatedTo(ChronoUnit.SECONDS).toString().replace('T', ' ')

    private val patterns = listOf("yyyy-MM-dd", "dd.MM.yyyy", "dd/MM/yyyy", "d.M.yyyy", "d/M/yyyy", "yyyy/MM/dd")
        .map { DateTimeFormatter.ofPattern(it) }

    /** Reads a date as clients send it (ISO, dd.MM.yyyy, dd/MM/yyyy, or a date-time). */
    fun parse(s: String?): LocalDate? {
        val t = s?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val head = if (t.length >= 10 && (t.getOrNull(10) == 'T' || t.getOrNull(10) == ' ')) t.substring(0, 10) else t
        for (p in patterns) runCatching { return LocalDate.parse(head, p) }
        return runCatching { Instant.parse(t).atZone(zone).toLocalDate() }.getOrNull()
    }

    /** The calendar date of a stored date or time stamp. */
    fun dateOf(s: String?): LocalDate? = parse(s)
}

// ── Store ────────────────────────────────────────────────────────

/** One stored record: an id plus the fields as posted or computed on write. */
internal class Rec(val id: Long, init: Map<String, JsonElement> = emptyMap()) {
    val f = LinkedHashMap<String, JsonElement>(init)
    operator fun get(k: String): JsonElement? = f[k]
    operator fun set(k: String, v: Any?) { f[k] = js(v) }
    fun s(k: String): String? = f[k].str()
    fun sn(k: String): String? = s(k)?.trim()?.takeIf { it.isNotEmpty() }
    fun d(k: String): Double = s(k)?.toDoubleOrNull() ?: 0.0
    fun dn(k: String): Double? = s(k)?.toDoubleOrNull()
    fun l(k: String): Long? = s(k)?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
    fun b(k: String): Boolean = s(k)?.lowercase().let { it == "true" || it == "1" }
    fun list(k: String): List<JsonObject> = (f[k] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
    fun strings(k: String): List<String> = (f[k] as? JsonArray)?.mapNotNull { it.str() } ?: emptyList()
    fun json(): JsonObject = JsonObject(LinkedHashMap<String, JsonElement>().apply { put("id", JsonPrimitive(id)); putAll(f) })
    val voided: Boolean get() = s("voided_at") != null
    val deleted: Boolean get() = s("deleted_at") != null
}

internal class Table {
    val rows = LinkedHashMap<Long, Rec>()
    var seq = 0L
    fun add(vararg p: Pair<String, Any?>): Rec = Rec(++seq).also { r -> p.forEach { r[it.first] = it.second }; rows[r.id] = r }
    operator fun get(id: Long?): Rec? = id?.let { rows[it] }
    fun all(): List<Rec> = rows.values.toList()
    fun live(): List<Rec> = rows.values.filter { !it.deleted }
}

/** Everything the stand-in knows, in memory. */
internal class Store {
    private val tables = HashMap<String, Table>()
    private val counters = HashMap<String, Long>()
    /** Bearer token -> user id. */
    val tokens = HashMap<String, Long>()
    /** Uploaded files: media id -> bytes + content type. */
    val files = HashMap<String, Pair<ByteArray, String>>()

    fun t(name: String): Table = tables.getOrPut(name) { Table() }
    fun tableNames(): Set<String> = tables.keys

    /** The next document number of a series, e.g. next("SO") = "SO-000001". */
    fun next(prefix: String, width: Int = 6): String {
        val n = (counters[prefix] ?: 0L) + 1
        counters[prefix] = n
        return prefix + "-" + n.toString().padStart(width, '0')
    }

    fun clear() { tables.clear(); counters.clear(); tokens.clear(); files.clear() }

    /** A copy of everything, so a request that fails half-way can be rolled back. */
    fun snapshot(): () -> Unit {
        val t = tables.mapValues { (_, tb) -> Table().also { c -> c.seq = tb.seq; tb.rows.forEach { (id, r) -> c.rows[id] = Rec(id, r.f) } } }
        val c = HashMap(counters)
        val k = HashMap(tokens)
        val f = HashMap(files)
        return {
            tables.clear(); tables.putAll(t)
            counters.clear(); counters.putAll(c)
            tokens.clear(); tokens.putAll(k)
            files.clear(); files.putAll(f)
        }
    }
}

// ── Errors ───────────────────────────────────────────────────────

/**
 * An error answer in the Laravel shape the app parses: {"message": ..., "errors": {field: [msg]}}.
 * [reason] is a machine code that also goes into the status line and the body ("error").
 */
internal class ApiError(
    val status: Int,
    override val message: String,
    val errors: Map<String, List<String>>? = null,
    val reason: String? = null,
) : RuntimeException(message) {
    fun body(): JsonObject = obj(
        "message" to message,
        "errors" to errors,
        "error" to reason,
    ).let { o -> JsonObject(o.filterValues { it !is JsonNull }) }
}

internal fun invalid(field: String, msg: String): Nothing = throw ApiError(422, msg, mapOf(field to listOf(msg)))
internal fun refuse(reason: String, msg: String): Nothing = throw ApiError(422, msg, reason = reason)
internal fun notFound(what: String = "Resource"): Nothing = throw ApiError(404, "$what not found.")
internal fun forbidden(msg: String = "This action is unauthorized."): Nothing = throw ApiError(403, msg)

/** Field checks in the order the fields are read; the first failure answers 422. */
internal fun JsonObject.need(k: String, label: String = k.replace('_', ' ')): String =
    sn(k) ?: invalid(k, "The $label field is required.")

internal fun JsonObject.needNum(k: String, label: String = k.replace('_', ' '), min: Double? = null, positive: Boolean = false): Double {
    val raw = sn(k) ?: invalid(k, "The $label field is required.")
    val v = raw.toDoubleOrNull() ?: invalid(k, "The $label must be a number.")
    if (positive && v <= 0.0) invalid(k, "The $label must be greater than 0.")
    if (min != null && v < min) invalid(k, "The $label must be at least ${qty(min)}.")
    return v
}

// ── Requests and responses ───────────────────────────────────────

internal class UploadedFile(val field: String, val filename: String, val contentType: String, val bytes: ByteArray)

/** One request as a handler sees it. */
internal class Call(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val body: JsonObject,
    val files: List<UploadedFile>,
    val baseUrl: String,
    val token: String?,
) {
    /** The signed-in user; set by the dispatcher for every route that needs a token. */
    lateinit var user: Rec

    fun id(name: String = "id"): Long = params[name]?.toLongOrNull() ?: notFound()
    fun q(name: String): String? = query[name]?.trim()?.takeIf { it.isNotEmpty() }
    fun ql(name: String): Long? = q(name)?.toLongOrNull()
    fun qi(name: String, default: Int): Int = q(name)?.toIntOrNull() ?: default
}

/** A non-JSON or non-200 answer. */
internal class Resp(val status: Int, val body: Any?, val contentType: String = "application/json")

internal fun created(body: Any?) = Resp(201, body)
internal fun html(text: String) = Resp(200, text, "text/html; charset=utf-8")

// ── Router ───────────────────────────────────────────────────────

internal typealias Handler = (Call) -> Any?

internal class Route(val method: String, pattern: String, val auth: Boolean, val handler: Handler) {
    val segs = pattern.trim('/').split('/')
    val literals = segs.count { !it.startsWith("{") }

    fun match(parts: List<String>): Map<String, String>? {
        if (parts.size != segs.size) return null
        val out = HashMap<String, String>()
        for (i in segs.indices) {
            val s = segs[i]
            if (s.startsWith("{")) out[s.trim('{', '}')] = parts[i]
            else if (s != parts[i]) return null
        }
        return out
    }
}

internal class Router {
    val routes = ArrayList<Route>()
    fun get(p: String, auth: Boolean = true, h: Handler) { routes += Route("GET", p, auth, h) }
    fun post(p: String, auth: Boolean = true, h: Handler) { routes += Route("POST", p, auth, h) }
    fun put(p: String, h: Handler) { routes += Route("PUT", p, true, h) }
    fun patch(p: String, h: Handler) { routes += Route("PATCH", p, true, h) }
    fun delete(p: String, h: Handler) { routes += Route("DELETE", p, true, h) }

    /** The best route for the path (most literal segments first), or why there is none. */
    fun find(method: String, parts: List<String>): Pair<Route, Map<String, String>> {
        val hits = routes.mapNotNull { r -> r.match(parts)?.let { r to it } }.sortedByDescending { it.first.literals }
        if (hits.isEmpty()) throw ApiError(404, "The route ${parts.joinToString("/")} could not be found.")
        val best = hits.first().first.literals
        return hits.filter { it.first.literals == best }.firstOrNull { it.first.method == method }
            ?: hits.firstOrNull { it.first.method == method }
            ?: throw ApiError(405, "The $method method is not supported for route ${parts.joinToString("/")}.")
    }
}

/** Laravel's paginator envelope over an already filtered and ordered list. */
internal fun <T> paged(items: List<T>, page: Int, perPage: Int, map: (T) -> Any?): JsonObject {
    val per = perPage.coerceIn(1, 1000)
    val last = maxOf(1, (items.size + per - 1) / per)
    val p = page.coerceAtLeast(1)
    val slice = items.drop((p - 1) * per).take(per)
    return obj(
        "data" to slice.map(map),
        "current_page" to p,
        "last_page" to last,
        "per_page" to per,
        "total" to items.size,
        "from" to if (slice.isEmpty()) null else (p - 1) * per + 1,
        "to" to if (slice.isEmpty()) null else (p - 1) * per + slice.size,
    )
}

/** Case-insensitive "contains" over a few fields of a record. */
internal fun Rec.matches(search: String?, vararg keys: String): Boolean =
    search.isNullOrBlank() || keys.any { k -> s(k)?.contains(search.trim(), ignoreCase = true) == true }
