/*
 * Tests stock transfers against ErpStandIn, which is seeded with two warehouses, one product and
 * 10 units of it in the first warehouse. Each test goes from the drawer through the Warehouses
 * screen to a new transfer form, fills it with the pickers and saves. The first test then checks
 * the list row, both warehouses' stock and the detail screen. The second checks that choosing one
 * warehouse on both sides shows an error and stores no transfer.
 */
package com.erp.mobile.inventory

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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

/** Issue 6: stock transfers between warehouses (list, create, detail) and the same-warehouse refusal. */
@RunWith(AndroidJUnit4::class)
class TransfersTest : AppTest() {
    override fun prepare() {
        warehouse("Main", "MAIN")
        warehouse("Branch", "BR")
        product("Widget", "W-1")
        // Ids 1 and 1 refer to the first product and the first warehouse (Main) created above.
        stockIn(1, 1, 10.0)
    }

    private fun openNewTransfer() {
        openFromDrawer("Warehouses")
        waitForText("Branch")
        compose.onNodeWithText("Transfers").performClick()
        waitForText("No transfers yet")
        fab("New transfer")
        waitForText("To warehouse")
    }

    @Test
    fun transferMovesStockAndShowsItsDetail() {
        openNewTransfer()
        pick("From warehouse", "Main")
        pick("To warehouse", "Branch")
        pick("Product", "Widget (W-1)")
        compose.onNodeWithText("Quantity").performTextInput("4")
        save()
        waitForText("TRF-000001")
        compose.onNodeWithText("Main → Branch").assertExists()
        // Ten units in Main less the 4 moved leave 6 there and 4 in Branch; qty returns the
        // quantities as strings.
        assertEquals("6", qty(1, "W-1"))
        assertEquals("4", qty(2, "W-1"))

        compose.onNodeWithText("TRF-000001").performClick()
        waitForText("Qty 4")
        compose.onNodeWithText("Widget").assertExists()
        compose.onNodeWithText("Shipped by").assertExists()
        compose.onNodeWithText("Received by").assertExists()
    }

    @Test
    fun sameWarehouseOnBothSidesIsRefused() {
        openNewTransfer()
        pick("From warehouse", "Main")
        // pick counts the nodes showing Main before opening the menu, so it still finds the menu
        // entry even though Main already shows in the From field.
        pick("To warehouse", "Main")
        pick("Product", "Widget (W-1)")
        compose.onNodeWithText("Quantity").performTextInput("4")
        save()
        waitForText("The two warehouses must differ.")
        assertTrue(ErpStandIn.records("transfers").isEmpty())
    }
}
