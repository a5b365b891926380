/*
 * Checks inventory levels, stock in and stock out, and warehouse create, edit and delete through
 * the UI. Quantities and rows are read back with StockFixtures and ErpStandIn. prepare makes two
 * warehouses and two products and puts 7 Widgets in Main, so stock-out and delete refusals have
 * real stock to collide with. Each form is checked twice: a bad value must leave the stored
 * quantity untouched, and a valid one must change it and return to the warehouse list.
 */
package com.erp.mobile.inventory

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.inventory.StockFixtures.product
import com.erp.mobile.inventory.StockFixtures.qty
import com.erp.mobile.inventory.StockFixtures.stockIn
import com.erp.mobile.inventory.StockFixtures.warehouse
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Issue 6: inventory levels, stock in / out, warehouses and their detail (two warehouses, two products). */
@RunWith(AndroidJUnit4::class)
class InventoryTest : AppTest() {
    override fun prepare() {
        warehouse("Main", "MAIN")
        warehouse("Branch", "BR")
        product("Widget", "W-1")
        product("Gadget", "G-1")
        // Widget gets 7 in Main, which the later checks read as qty(1, "W-1").
        stockIn(1, 1, 7.0)
    }

    private fun openWarehouses() {
        openFromDrawer("Warehouses")
        // Branch is created second, so its appearing means the list has loaded.
        waitForText("Branch")
    }

    @Test
    fun inventoryShowsLevelsPerProductAndWarehouse() {
        waitForHome()
        // The Inventory entry is scrolled into view on the home screen before it is tapped.
        compose.onNodeWithText("Inventory").performScrollTo().performClick()
        // Rows are labelled SKU · warehouse.
        waitForText("W-1 · Main")
        compose.onNodeWithText("Widget").assertExists()
        compose.onNodeWithText("7").assertExists()
        compose.onNodeWithText("14.00").assertExists() // 7 at an average cost of 2
    }

    @Test
    fun stockInValidatesThenAddsToTheWarehouse() {
        openWarehouses()
        compose.onNodeWithText("Stock in").performClick()
        waitForText("Unit cost")
        pick("Warehouse", "Branch")
        pick("Product", "Gadget (G-1)")
        compose.onNodeWithText("Quantity").performTextInput("0")
        save()
        waitForText("must be above 0")
        // The quantity of 0 is rejected in the form, so Branch still holds 0 Gadget.
        assertEquals("0", qty(2, "G-1"))

        compose.onNodeWithText("Quantity").performTextClearance()
        compose.onNodeWithText("Quantity").performTextInput("5")
        save()
        waitForText("Transfers") // back on the list
        assertEquals("5", qty(2, "G-1"))
    }

    @Test
    fun stockOutIsRefusedWhenShortThenRemoves() {
        openWarehouses()
        compose.onNodeWithText("Stock out").performClick()
        waitForText("Damaged")
        pick("Warehouse", "Main")
        pick("Product", "Widget (W-1)")
        // 9 exceeds Main's 7 Widgets, so the stock out is refused with an HTTP 422.
        compose.onNodeWithText("Quantity").performTextInput("9")
        save()
        waitForText("HTTP 422")
        assertEquals("7", qty(1, "W-1"))

        compose.onNodeWithText("Quantity").performTextClearance()
        compose.onNodeWithText("Quantity").performTextInput("2")
        save()
        waitForText("Transfers")
        // 7 − 2 leaves 5 Widgets in Main.
        assertEquals("5", qty(1, "W-1"))
    }

    @Test
    fun warehouseIsCreatedEditedAndDeleted() {
        openWarehouses()
        fab("New warehouse")
        waitForText("Code *")
        compose.onNodeWithText("Name *").performTextInput("Depot")
        compose.onNodeWithText("Code *").performTextInput("DEP")
        save()
        waitForText("Transfers")
        waitForText("Depot")

        compose.onNodeWithText("Depot").performClick()
        waitForText("Search")
        compose.onNodeWithContentDescription("Edit warehouse").performClick()
        waitForText("Name *")
        compose.onNodeWithText("Name *").performTextClearance()
        compose.onNodeWithText("Name *").performTextInput("Depot East")
        save()
        waitForText("Transfers") // back on the list, past the detail
        waitForText("Depot East")

        compose.onNodeWithText("Depot East").performClick()
        waitForText("Search")
        compose.onNodeWithContentDescription("Edit warehouse").performClick()
        waitForText("Delete warehouse")
        compose.onNodeWithText("Delete warehouse").performScrollTo().performClick()
        compose.onNodeWithText("Delete").performClick()
        waitForText("Transfers")
        // Stored values are JSON elements. A string's toString keeps its quotes, and an absent or
        // JSON-null deleted_at prints as null.
        val depot = ErpStandIn.records("warehouses").first { it["code"].toString() == "\"DEP\"" }
        // The deleted warehouse stays in the records with deleted_at set.
        assertTrue(depot["deleted_at"].toString() != "null")
    }

    @Test
    fun warehouseHoldingStockIsNotDeleted() {
        openWarehouses()
        compose.onNodeWithText("Main").performClick()
        waitForText("Search")
        compose.onNodeWithContentDescription("Edit warehouse").performClick()
        waitForText("Delete warehouse")
        compose.onNodeWithText("Delete warehouse").performScrollTo().performClick()
        compose.onNodeWithText("Delete").performClick()
        // Main holds Widget's 7, so the delete is refused and no warehouse gets a deleted_at.
        waitForText("Warehouse has stock")
        assertTrue(ErpStandIn.records("warehouses").none { it["deleted_at"].toString() != "null" })
    }

    @Test
    fun warehouseDetailListsSearchesAndOpensAProduct() {
        // Gadget gets 3 in Main too, so Main lists two items.
        stockIn(2, 1, 3.0)
        openWarehouses()
        compose.onNodeWithText("Main").performClick()
        waitForText("Gadget")
        compose.onNodeWithText("Widget").assertExists()
        compose.onNodeWithText("2 items").assertExists()
        compose.onNodeWithText("Search").performTextInput("Gad")
        // Typing Gad narrows the detail list until Widget is gone, leaving Gadget to tap.
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Widget")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Gadget").performClick()
        waitForText("SKU: G-1") // the product's own screen
    }
}
