// ERP server stand-in (the real ERP server is not available here): the public entry point for
// tests. It runs an in-process HTTP server on a free loopback port (okhttp's MockWebServer with a
// dispatcher), keeps every record in memory, checks bearer tokens and answers each endpoint of
// ErpApi.kt from the stored records.
package com.erp.mobile.stub

import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * The ERP server stand-in. One instance per test JVM:
 * ```
 * val baseUrl = ErpStandIn.start()   // "http://127.0.0.1:PORT"
 * ErpStandIn.reset()                 // before each test: empty store + the seeded admin
 * ErpStandIn.addUser("Clerk", "clerk@erp.test", "secret", listOf("view-sales"))
 * ```
 * The seeded admin is [ADMIN_EMAIL] / [ADMIN_PASSWORD] with every permission the app checks.
 */
object ErpStandIn {
    const val ADMIN_NAME = "Admin"
    const val ADMIN_EMAIL = "admin@erp.test"
    const val ADMIN_PASSWORD = "admin123"

    /** Every permission name the app checks (drawer items, route guards, User helpers). */
    val ALL_PERMISSIONS: List<String> = listOf(
        "view-dashboard", "view-warehouses", "view-products", "accept-transfer-tasks",
        "accept-sales-tasks", "view-sales", "view-all-sales", "view-customers", "manage-sales",
        "view-suppliers", "view-purchases", "manage-purchases", "view-employee-performance",
        "view-accounting", "manage-accounting", "view-alerts", "manage-settings", "manage-transfers",
    )

    private val erp = Erp()
    private var server: MockWebServer? = null

    /** Starts the server once (later calls return the same URL); returns the base URL without a trailing slash. */
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = serve(request).also {
                // MockWebServer queues every request it records; drop them so memory stays flat.
                while (s.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
            }
        }
        s.start(InetAddress.getLoopbackAddress(), 0)
        server = s
        return baseUrl(s)
    }

    @Synchronized
    fun stop() {
        server?.let { runCatching { it.shutdown() } }
        server = null
    }

    /** The base URL of the running server, or null when it is not started. */
    val baseUrl: String? get() = server?.let { baseUrl(it) }

    /**
     * Milliseconds to hold back the answer to a request, given its path and query (e.g.
     * "/api/sales?payment_status=unpaid"), so that a test can have an earlier request answer last.
     */
    @Volatile var answerDelay: (String) -> Long = { 0 }

    /** Empties the store and seeds the admin user again. Tests call this before each test. */
    fun reset() = synchronized(erp) { answerDelay = { 0 }; erp.reset() }

    /** Adds a user (e.g. one with fewer permissions); returns its id. */
    fun addUser(
        name: String,
        email: String,
        password: String,
        permissions: List<String>,
        roles: List<String> = emptyList(),
    ): Long = synchronized(erp) { erp.addUser(name, email, password, permissions, roles).id }

    /** Issues a bearer token for a stored user, as a login would (to put a signed-in session in place). */
    fun tokenFor(email: String = ADMIN_EMAIL): String = synchronized(erp) { erp.issueToken(erp.userByEmail(email) ?: error("No user $email")) }

    /** The user as api/auth/me returns it (the JSON the app caches after login). */
    fun userJson(email: String = ADMIN_EMAIL): String =
        synchronized(erp) { erp.userJson(erp.userByEmail(email) ?: error("No user $email")).toString() }

    /**
     * Calls an endpoint in-process, as [asEmail], through the same routes as HTTP — for seeding
     * data and for checking what was stored. Throws [StandInError] on a non-2xx answer.
     */
    fun call(method: String, path: String, body: JsonElement? = null, asEmail: String = ADMIN_EMAIL): JsonElement {
        val token = tokenFor(asEmail)
        val p = path.trim('/').substringBefore('?')
        val query = path.substringAfter('?', "").split('&').filter { it.contains('=') }
            .associate { java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val out = dispatch(
            method.uppercase(), p.split('/').map { java.net.URLDecoder.decode(it, "UTF-8") }, query,
            body?.toString()?.toByteArray() ?: ByteArray(0), "application/json", "Bearer $token",
            baseUrl ?: "http://127.0.0.1",
        )
        synchronized(erp) {
            erp.db.tokens.remove(token)
            erp.db.t("tokens").all().filter { it.s("token") == token }.forEach { erp.db.t("tokens").rows.remove(it.id) }
        }
        val text = out.body.toString(Charsets.UTF_8)
        if (out.status !in 200..299) throw StandInError(out.status, text)
        return runCatching { Json.parseToJsonElement(text) }.getOrElse { kotlinx.serialization.json.JsonPrimitive(text) }
    }

    /** A snapshot of one store table (e.g. "customers", "sales", "sale_payments") as JSON objects. */
    fun records(table: String): List<JsonObject> = synchronized(erp) { erp.db.t(table).all().map { it.json() } }

    /** The names of the store tables that hold records. */
    fun tables(): Set<String> = synchronized(erp) { erp.db.tableNames() }

    class StandInError(val status: Int, val body: String) : RuntimeException("HTTP $status: $body")

    // ── HTTP plumbing ────────────────────────────────────────────

    private fun baseUrl(s: MockWebServer): String {
        val host = InetAddress.getLoopbackAddress().hostAddress.let { if (it.contains(':')) "[$it]" else it }
        return "http://$host:${s.port}"
    }

    private class Out(val status: Int, val reason: String, val body: ByteArray, val contentType: String)

    private fun serve(req: RecordedRequest): MockResponse {
        val url = req.requestUrl
        val out = if (url == null) {
            Out(400, "Bad Request", "{\"message\":\"Bad request\"}".toByteArray(), "application/json")
        } else {
            val query = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
            val host = req.getHeader("Host") ?: "${url.host}:${url.port}"
            dispatch(
                req.method ?: "GET", url.pathSegments.filter { it.isNotEmpty() }, query,
                req.body.readByteArray(), req.getHeader("Content-Type") ?: "", req.getHeader("Authorization"),
                "http://$host",
            )
        }
        return MockResponse()
            .setHeadersDelay(url?.let { answerDelay(it.encodedPath + "?" + it.encodedQuery.orEmpty()) } ?: 0, TimeUnit.MILLISECONDS)
            .setStatus("HTTP/1.1 ${out.status} ${out.reason}")
            .setHeader("Content-Type", out.contentType)
            .setBody(Buffer().write(out.body))
    }

    private fun dispatch(
        method: String,
        parts: List<String>,
        query: Map<String, String>,
        bytes: ByteArray,
        contentType: String,
        authorization: String?,
        baseUrl: String,
    ): Out = synchronized(erp) {
        // Every write is all-or-nothing: a request that fails restores the store as it was.
        val rollback = if (method == "GET") null else erp.db.snapshot()
        try {
            val (route, params) = erp.router.find(method, parts)
            val (body, files) = parseBody(bytes, contentType)
            val token = authorization?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            val call = Call(method, parts.joinToString("/"), params, query, body, files, baseUrl, token)
            erp.baseUrl = baseUrl
            if (route.auth) {
                val uid = token?.let { erp.db.tokens[it] } ?: throw ApiError(401, "Unauthenticated.")
                val user = erp.db.t("users")[uid]?.takeIf { it.b("is_active") } ?: throw ApiError(401, "Unauthenticated.")
                call.user = user
            }
            when (val r = route.handler(call)) {
                is Resp -> Out(r.status, phrase(r.status), encode(r.body), r.contentType)
                else -> Out(200, "OK", encode(r), "application/json")
            }
        } catch (e: ApiError) {
            rollback?.invoke()
            val reason = phrase(e.status) + (e.reason?.let { " ($it)" } ?: "")
            Out(e.status, reason, e.body().toString().toByteArray(), "application/json")
        } catch (e: Exception) {
            rollback?.invoke()
            Out(500, "Server Error", obj("message" to "Server error: ${e.message ?: e.javaClass.simpleName}").toString().toByteArray(), "application/json")
        }
    }

    private fun encode(v: Any?): ByteArray = when (v) {
        is ByteArray -> v
        is String -> v.toByteArray()
        null, is Unit -> obj("success" to true).toString().toByteArray()
        else -> js(v).toString().toByteArray()
    }

    private fun parseBody(bytes: ByteArray, contentType: String): Pair<JsonObject, List<UploadedFile>> {
        if (bytes.isEmpty()) return JsonObject(emptyMap()) to emptyList()
        val ct = contentType.lowercase()
        if (ct.startsWith("multipart/")) {
            val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
            val fields = LinkedHashMap<String, Any?>()
            val files = ArrayList<UploadedFile>()
            MultipartReader(Buffer().write(bytes), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disp = part.headers["Content-Disposition"] ?: ""
                    val name = dispValue(disp, "name") ?: ""
                    val filename = dispValue(disp, "filename")
                    val data = part.body.readByteArray()
                    if (filename != null) {
                        files += UploadedFile(name, filename, part.headers["Content-Type"] ?: "application/octet-stream", data)
                    } else {
                        fields[name] = data.toString(Charsets.UTF_8)
                    }
                }
            }
            return JsonObject(fields.mapValues { js(it.value) }) to files
        }
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            val text = bytes.toString(Charsets.UTF_8)
            return JsonObject(text.split('&').filter { it.isNotEmpty() }.associate {
                java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to
                    js(java.net.URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
            }) to emptyList()
        }
        val parsed = runCatching { Json.parseToJsonElement(bytes.toString(Charsets.UTF_8)) }
            .getOrElse { throw ApiError(400, "The request body is not valid JSON.") }
        return (parsed as? JsonObject ?: JsonObject(emptyMap())) to emptyList()
    }

    private fun dispValue(disp: String, key: String): String? =
        Regex("""(?:^|;)\s*$key="([^"]*)"""").find(disp)?.groupValues?.get(1)
            ?: Regex("""(?:^|;)\s*$key=([^;]*)""").find(disp)?.groupValues?.get(1)?.trim()

    private fun phrase(status: Int): String = when (status) {
        200 -> "OK"; 201 -> "Created"; 204 -> "No Content"
        400 -> "Bad Request"; 401 -> "Unauthorized"; 403 -> "Forbidden"; 404 -> "Not Found"
        405 -> "Method Not Allowed"; 409 -> "Conflict"; 422 -> "Unprocessable Entity"
        else -> if (status >= 500) "Server Error" else "Status"
    }
}
