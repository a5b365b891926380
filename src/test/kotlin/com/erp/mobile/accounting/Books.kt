package com.erp.mobile.accounting

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import android.os.Looper
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.stub.obj
import com.erp.mobile.testing.AppTest
import java.time.LocalDate
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in records the accounting, report and expense tests start from: warehouse "Main", product
 * "Pen" (cost 4) with 100 received from supplier "Acme" (unpaid, 400), customer "Zed".
 */
object Books {
    var wh = 0L; var pen = 0L; var acme = 0L; var zed = 0L

    fun post(path: String, vararg p: Pair<String, Any?>): JsonObject = ErpStandIn.call("POST", path, obj(*p)).jsonObject
    fun id(o: JsonObject): Long = o["id"]!!.jsonPrimitive.long
    fun rec(table: String) = ErpStandIn.records(table)
    fun JsonObject.s(k: String) = (this[k] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content

    fun shop() {
        wh = id(post("api/warehouses", "name" to "Main", "code" to "MAIN"))
        pen = id(post("api/products", "sku" to "PEN", "name" to "Pen", "cost_price" to 4, "selling_price" to 10))
        acme = id(post("api/suppliers", "name" to "Acme"))
        zed = id(post("api/customers", "name" to "Zed"))
        post("api/purchases", "supplier_id" to acme, "warehouse_id" to wh, "status" to "received",
            "items" to listOf(mapOf("product_id" to pen, "quantity" to 100, "unit_cost" to 4)))
    }

    /** A sale of [qty] pens to Zed at [price], optionally paid (cash, account as the stand-in picks). */
    fun sale(qty: Int, price: Double = 10.0, paid: Double = 0.0, date: LocalDate = LocalDate.now(), tier: String = "retail") =
        id(post("api/sales", "warehouse_id" to wh, "customer_id" to zed, "order_date" to date.toString(), "pricing_tier" to tier,
            "items" to listOf(mapOf("product_id" to pen, "quantity" to qty, "unit_price" to price)),
            "initial_payment" to if (paid > 0) mapOf("amount" to paid, "method" to "cash") else null))

    fun account(name: String, type: String, opening: Double, default: Boolean = false) =
        id(post("api/accounting/accounts", "name" to name, "type" to type, "opening_balance" to opening, "is_default" to default))
}

/**
 * Waits until a node matching [m] is shown, scrolling the screen's list to it when it is below
 * the fold (a lazy list composes only what is on screen).
 */
fun AppTest.find(m: SemanticsMatcher, index: Int = 0, scroll: Boolean = true) {
    compose.waitUntil(10_000) {
        compose.onAllNodes(m).fetchSemanticsNodes().size > index || scroll &&
            // The closed drawer's list may come first; try each list until one holds the node.
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.any { i ->
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(m) }.isSuccess
            } &&
            compose.onAllNodes(m).fetchSemanticsNodes().size > index
    }
}

/** Waits for [text] (a substring), scrolling to it if needed. */
fun AppTest.see(text: String) = find(hasText(text, substring = true))

/** Waits until no dialog is open. */
fun AppTest.noDialog() = compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

/** Lets a stand-in call started by the last action come back and the screen take it in. */
fun AppTest.settle() = repeat(3) {
    Thread.sleep(100)
    shadowOf(Looper.getMainLooper()).idle()
    compose.waitForIdle()
}

/** Waits until no node shows exactly [text]. */
fun AppTest.gone(text: String) =
    compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

/** Taps the clickable node showing [text]; [inDialog] limits the search to an open dialog. */
fun AppTest.tap(text: String, inDialog: Boolean = false, substring: Boolean = false, index: Int = 0) {
    var m = hasText(text, substring = substring) and hasClickAction()
    if (inDialog) m = m and hasAnyAncestor(isDialog())
    find(m, index, scroll = !inDialog)
    // A dialog scrolls its own content; a partly shown list row is brought fully into view.
    runCatching { compose.onAllNodes(m)[index].performScrollTo() }
    compose.onAllNodes(m)[index].performClick()
    compose.waitForIdle()
}

/** Opens a section from the home screen's tiles. */
fun AppTest.openTile(label: String) {
    waitForHome()
    compose.onNode(hasText(label) and hasClickAction() and !isSelectable()).performScrollTo().performClick()
    compose.waitForIdle()
}

/** Replaces the text of the field labelled [label] (the first one, or the one in an open dialog). */
fun AppTest.type(label: String, value: String, inDialog: Boolean = false) {
    var m = hasSetTextAction() and hasText(label, substring = true)
    if (inDialog) m = m and hasAnyAncestor(isDialog())
    find(m, scroll = !inDialog)
    runCatching { compose.onAllNodes(m)[0].performScrollTo() }
    compose.onAllNodes(m)[0].performTextReplacement(value)
    compose.waitForIdle()
}

/** The system back action. */
fun AppTest.back() {
    compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    compose.waitForIdle()
}

/** From the home screen into the accounting hub. */
fun AppTest.openAccounting() {
    openTile("Accounting")
    // The figures arrive after the tiles and push them down; wait for them first.
    see("Yesterday")
    see("Sales & profit")
}
