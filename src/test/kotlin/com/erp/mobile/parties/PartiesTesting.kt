package com.erp.mobile.parties

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.robolectric.Shadows.shadowOf

/** Stand-in records for the customer, supplier and payment tests, made through its own endpoints. */
object Parties {
    fun post(path: String, body: String): JsonObject = ErpStandIn.call("POST", path, Json.parseToJsonElement(body)).jsonObject
    fun get(path: String): JsonObject = ErpStandIn.call("GET", path).jsonObject
    fun JsonObject.id(): Long = this["id"]!!.jsonPrimitive.long
    fun JsonObject.str(key: String): String? = this[key]?.jsonPrimitive?.content?.takeUnless { it == "null" }

    fun customer(name: String, phone: String? = null): Long =
        post("api/customers", """{"name":"$name"${phone?.let { ""","phone":"$it"""" } ?: ""}}""").id()

    fun supplier(name: String, contact: String? = null): Long =
        post("api/suppliers", """{"name":"$name"${contact?.let { ""","contact_person":"$it"""" } ?: ""}}""").id()

    /** A warehouse with one product (cost 4, price 10) and 100 in stock; returns (warehouse, product). */
    fun stock(): Pair<Long, Long> {
        val wh = post("api/warehouses", """{"name":"Main","code":"MAIN"}""").id()
        val product = post("api/products", """{"name":"Blue Mug","sku":"MUG-1","cost_price":4,"selling_price":10}""").id()
        post("api/inventory/stock-in", """{"product_id":$product,"warehouse_id":$wh,"quantity":100,"unit_cost":4}""")
        return wh to product
    }

    /** An invoiced sale of [qty] mugs at 10 to [customer], with [paid] paid at once; returns its invoice number. */
    fun sale(stock: Pair<Long, Long>, customer: Long, qty: Int, paid: Int = 0): String = post(
        "api/sales",
        """{"warehouse_id":${stock.first},"customer_id":$customer,"items":[{"product_id":${stock.second},"quantity":$qty,"unit_price":10}],
           "initial_payment":{"amount":$paid,"method":"cash"}}""",
    ).str("invoice_number")!!

    /** An ordered purchase of [qty] mugs at 4 from [supplier]; returns its reference number. */
    fun purchase(stock: Pair<Long, Long>, supplier: Long, qty: Int): String? = post(
        "api/purchases",
        """{"supplier_id":$supplier,"warehouse_id":${stock.first},"items":[{"product_id":${stock.second},"quantity":$qty,"unit_cost":4}]}""",
    ).str("reference_number")

    fun account(name: String, type: String = "cash", default: Boolean = true): Long =
        post("api/accounting/accounts", """{"name":"$name","type":"$type","is_default":$default}""").id()

    fun live(table: String) = ErpStandIn.records(table).filter { it.str("deleted_at") == null }
}

/** Taps the (first) clickable node showing [text], exactly or as part of its text. */
fun AppTest.tap(text: String, substring: Boolean = false) {
    val node = compose.onAllNodes(hasText(text, substring) and hasClickAction()).onFirst()
    runCatching { node.performScrollTo() } // a node below the fold of a scrolling screen
    node.performClick()
    compose.waitForIdle()
}

/**
 * Waits until a node shows [text], scrolling the screen's list down meanwhile: rows of a lazy list
 * below the fold are not composed until they are scrolled to.
 */
fun AppTest.scrollTo(text: String) {
    compose.waitUntil(15_000) {
        if (compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()) return@waitUntil true
        val lists = compose.onAllNodes(hasScrollAction())
        // The closed drawer's list lies left of the screen; the screen's own list does not.
        val i = lists.fetchSemanticsNodes().indexOfFirst {
            it.boundsInRoot.left >= 0f && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null
        }
        if (i >= 0) lists[i].performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 300f) }
        false
    }
}

/** [scrollTo] and [tap]. */
fun AppTest.scrollTap(text: String) {
    scrollTo(text)
    tap(text, substring = true)
}

/** Answers the activity the app last started for a result (here the file picker) as the device would. */
fun AppTest.answerStartedActivity(resultCode: Int, data: Intent?) {
    compose.waitForIdle()
    val started = shadowOf(compose.activity).nextStartedActivityForResult
    shadowOf(compose.activity).receiveResult(started.intent, resultCode, data)
    compose.waitForIdle()
}
