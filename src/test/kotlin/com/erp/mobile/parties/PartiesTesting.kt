package com.erp.mobile.parties

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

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

/** Taps the clickable node showing exactly [text]. */
fun AppTest.tap(text: String) {
    compose.onNode(hasText(text) and hasClickAction()).performClick()
    compose.waitForIdle()
}

/** A screen tall enough for every drawer item (the drawer sheet does not scroll). */
const val TALL_SCREEN = "w360dp-h1400dp"
