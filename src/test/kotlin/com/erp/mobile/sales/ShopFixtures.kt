package com.erp.mobile.sales

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import com.erp.mobile.data.local.TokenStore
import com.erp.mobile.stub.ErpStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.rules.ExternalResource

/** Empty stand-in plus a signed-in admin session in the app's DataStore, before the activity starts. */
internal class StandInSession : ExternalResource() {
    override fun before() {
        val url = ErpStandIn.start()
        ErpStandIn.reset()
        val store = TokenStore(ApplicationProvider.getApplicationContext())
        runBlocking {
            store.clearAll()
            store.setBaseUrl(url)
            store.setToken(ErpStandIn.tokenFor())
            store.setUserJson(ErpStandIn.userJson())
            store.setLanguage("en")
        }
    }
}

internal fun post(path: String, json: String): JsonObject =
    ErpStandIn.call("POST", path, Json.parseToJsonElement(json)).jsonObject

internal fun get(path: String): JsonObject = ErpStandIn.call("GET", path).jsonObject

internal fun JsonObject.str(key: String): String = getValue(key).jsonPrimitive.content

/**
 * A shop to sell from and buy into: warehouse 1, Widget (id 1, 12.00, 10 in stock), Gadget (id 2,
 * 20.00, 5 in stock), customer Alice (id 1), suppliers Acme (1) and Beta (2), a default cash till.
 */
internal fun seedShop() {
    post("api/warehouses", """{"name":"Main","code":"W1","is_default":true}""")
    post("api/products", """{"sku":"P1","name":"Widget","cost_price":5,"selling_price":12}""")
    post("api/products", """{"sku":"P2","name":"Gadget","cost_price":8,"selling_price":20}""")
    post("api/inventory/stock-in", """{"product_id":1,"warehouse_id":1,"quantity":10,"unit_cost":5}""")
    post("api/inventory/stock-in", """{"product_id":2,"warehouse_id":1,"quantity":5,"unit_cost":8}""")
    post("api/customers", """{"name":"Alice","phone":"+15550001"}""")
    post("api/suppliers", """{"name":"Acme"}""")
    post("api/suppliers", """{"name":"Beta"}""")
    post("api/accounting/accounts", """{"name":"Till","type":"cash","is_default":true}""")
}

/** Stock of a product over all warehouses, as the stand-in computes it. */
internal fun stockOf(productId: Long): Double = get("api/products/$productId").str("total_stock").toDouble()

/** Opens the drawer and picks the section [label]. */
internal fun ComposeTestRule.openSection(label: String) {
    waitUntil(15_000) { onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithContentDescription("Menu").performClick()
    onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
}

/** Waits (up to 15 s) until a node with [text] exists, then returns it; server calls run off the UI thread. */
internal fun ComposeTestRule.waitUntilShown(text: String, substring: Boolean = false) {
    waitUntil(15_000) { onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
}

/** Swipes the screen's list up until its end is in view (the last items are composed only then). */
internal fun ComposeTestRule.scrollToEnd() {
    repeat(4) { onAllNodes(hasScrollAction())[0].performTouchInput { swipeUp() } }
}

/** Scrolls the screen's list until the node with [text] is in view. */
internal fun ComposeTestRule.scrollTo(text: String, substring: Boolean = false) {
    onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text, substring = substring))
}
