package com.erp.mobile.inventory

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Seeds the stand-in through its own endpoints. */
object StockFixtures {
    fun post(path: String, json: String) = ErpStandIn.call("POST", path, Json.parseToJsonElement(json))

    /** Warehouse ids 1.. in call order. */
    fun warehouse(name: String, code: String) = post("api/warehouses", """{"name":"$name","code":"$code"}""")

    fun product(name: String, sku: String, cost: Double = 2.0) =
        post("api/products", """{"name":"$name","sku":"$sku","cost_price":$cost,"selling_price":5}""")

    fun stockIn(productId: Long, warehouseId: Long, qty: Double) =
        post("api/inventory/stock-in", """{"product_id":$productId,"warehouse_id":$warehouseId,"quantity":$qty,"unit_cost":2}""")

    /** Quantity the stand-in holds of [sku] in [warehouseId], as it answers it ("0" when none). */
    fun qty(warehouseId: Long, sku: String): String =
        ErpStandIn.call("GET", "api/warehouses/$warehouseId/inventory").jsonObject["data"]!!.jsonArray
            .map { it.jsonObject }
            .firstOrNull { it["product"]!!.jsonObject["sku"]!!.jsonPrimitive.content == sku }
            ?.get("quantity")?.jsonPrimitive?.content ?: "0"
}

/** Opens the picker labelled [label], taps [option] in its menu and waits for the menu to close. */
fun AppTest.pick(label: String, option: String) {
    val before = compose.onAllNodesWithText(option).fetchSemanticsNodes().size
    compose.onNodeWithText(label).performScrollTo().performClick()
    compose.waitUntil(5_000) { compose.onAllNodesWithText(option).fetchSemanticsNodes().size > before }
    compose.onAllNodesWithText(option).onLast().performClick()
    compose.waitUntil(5_000) { compose.onAllNodes(isRoot()).fetchSemanticsNodes().size == 1 }
}

/** Taps the form's Save button, scrolling to it first. */
fun AppTest.save() {
    compose.onNodeWithText("Save").performScrollTo().performClick()
}

/** Taps a floating action button by its label (its text sits in the unmerged tree). */
fun AppTest.fab(label: String) {
    compose.onNodeWithText(label, useUnmergedTree = true).performClick()
}

/** Taps the home screen tile labelled [label] (the drawer item with the same text is selectable). */
fun AppTest.openTile(label: String) {
    waitForHome()
    compose.onNode(hasText(label) and !isSelectable()).performScrollTo().performClick()
    compose.waitForIdle()
}
