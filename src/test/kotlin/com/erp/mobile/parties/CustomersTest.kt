package com.erp.mobile.parties

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.accounting.gone
import com.erp.mobile.catalog.tapDescribed
import com.erp.mobile.parties.Parties.str
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

/** Customers: the list (with refresh and its failure), create with validation, edit, delete. */
@RunWith(AndroidJUnit4::class)
class CustomersTest : AppTest() {
    override fun prepare() {
        Parties.customer("Acme Trading", "0501234567")
        Parties.customer("Blue Bakery")
    }

    @Test
    fun listCreateAndRefresh() {
        openFromDrawer("Customers")
        waitForText("Acme Trading")
        compose.onNodeWithText("0501234567").assertExists()
        compose.onNodeWithContentDescription("New customer").performClick()
        // The name is required: Save stays disabled until one is typed.
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.onNodeWithText("Name *").performTextInput("Cedar Market")
        compose.onNodeWithText("Email").performTextInput("not-an-email")
        tap("Save")
        waitForText("422") // the stand-in refuses the email; the form stays open
        compose.onNodeWithText("not-an-email").performTextClearance()
        compose.onNodeWithText("Phone").performTextInput("0507654321")
        tap("Save")
        gone("Name *") // back on the list, which shows the new customer at once
        waitForText("Cedar Market")
        assertEquals("0507654321", Parties.live("customers").single { it.str("name") == "Cedar Market" }.str("phone"))
        // Pulled down, the list reloads (through the app's own cache) and keeps its rows.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown(startY = 0f, endY = 600f) }
        waitForText("Cedar Market")
    }

    @Test
    fun aFailedLoadShowsTheErrorWithRetry() {
        waitForText("Hello")
        ErpStandIn.stop() // the next test's rule starts it again
        openFromDrawer("Customers")
        waitForText("Retry")
    }

    @Test
    fun editThenDeleteWithCancel() {
        openFromDrawer("Customers")
        waitForText("Acme Trading")
        tap("Acme Trading")
        waitForText("Edit customer")
        waitForText("0501234567")
        compose.onNodeWithText("0501234567").performTextClearance()
        compose.onNodeWithText("Phone").performTextInput("0509999999")
        tap("Save")
        gone("Name *") // the form has closed
        waitForText("0509999999") // the list shows the new phone
        assertEquals("0509999999", Parties.live("customers").single { it.str("name") == "Acme Trading" }.str("phone"))

        tap("Blue Bakery")
        waitForText("Edit customer")
        tapDescribed("Delete customer") // shown once the customer has loaded
        waitForText("Delete this customer?")
        compose.onNode(hasText("Cancel") and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText("Delete this customer?", substring = true).assertDoesNotExist()
        compose.onNodeWithContentDescription("Delete customer").performClick()
        tap("Delete")
        waitForText("Acme Trading")
        assertNotNull(ErpStandIn.records("customers").single { it.str("name") == "Blue Bakery" }.str("deleted_at"))
    }
}
