package com.erp.mobile.tasks

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.inventory.StockFixtures.post
import com.erp.mobile.inventory.StockFixtures.product
import com.erp.mobile.inventory.StockFixtures.qty
import com.erp.mobile.inventory.StockFixtures.stockIn
import com.erp.mobile.inventory.StockFixtures.warehouse
import com.erp.mobile.inventory.fab
import com.erp.mobile.inventory.openTile
import com.erp.mobile.inventory.pick
import com.erp.mobile.inventory.save
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Fails the test unless the table holds exactly one record, since single() throws on none and on
 * several.
 */
private fun task(table: String) = ErpStandIn.records(table).single()
/**
 * The text form of a JSON string keeps its quotes, which the trim drops, so "Joe" compares as Joe;
 * numbers pass unchanged, and a missing key reads as the text null.
 */
private fun field(table: String, key: String) = task(table)[key].toString().trim('"')

/** Issue 13: sales tasks and transfer tasks, created, accepted and completed through the app. */
@RunWith(AndroidJUnit4::class)
class TasksTest : AppTest() {
    override fun prepare() {
        warehouse("Main", "MAIN")
        warehouse("Branch", "BR")
        product("Widget", "W-1")
        // The transfer test counts from these 10 units: moving 3 out of warehouse 1 leaves 7 there
        // and puts 3 in warehouse 2.
        stockIn(1, 1, 10.0)
    }

    @Test
    fun salesTaskIsCreatedListedAndOpened() {
        openTile("Sales tasks")
        waitForText("No sales tasks")
        fab("New sales task")
        waitForText("Customer name (optional)")
        compose.onNodeWithText("Customer name (optional)").performTextInput("Joe")
        compose.onNodeWithText("Estimated total").performTextInput("120")
        save()
        waitForText("STK-000001")
        waitForText("Pending")
        compose.onNodeWithText("120.00").assertExists()
        assertEquals("Joe", field("sales_tasks", "customer_name_raw"))

        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Joe") // the list, past the form
        compose.onNodeWithText("Accept task").assertExists()
    }

    @Test
    fun salesTaskIsAcceptedInTheListAndCompletedInItsDetail() {
        post("api/sales-tasks", """{"customer_name_raw":"Joe","estimated_total":50}""")
        openTile("Sales tasks")
        waitForText("Accept task")
        compose.onNodeWithText("Accept task").performClick()
        waitForText("Complete task")
        // The stored session belongs to the admin, so the acceptance is recorded under that name.
        compose.onNodeWithText("Accepted by: ${ErpStandIn.ADMIN_NAME}").assertExists()
        assertEquals("accepted", field("sales_tasks", "status"))

        compose.onNodeWithText("STK-000001").performClick()
        waitForText("Completion notes")
        compose.onNodeWithText("Completion notes").performTextInput("Delivered")
        compose.onNodeWithText("Complete task").performScrollTo().performClick()
        waitForText("Completed at")
        // All matches are counted because the notes can appear more than once on the completed
        // detail, and onNodeWithText would fail on a second match.
        compose.onAllNodesWithText("Delivered").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        assertEquals("completed", field("sales_tasks", "status"))
        assertEquals("Delivered", field("sales_tasks", "completion_notes"))
    }

    @Test
    fun acceptingATaskSomeoneElseTookShowsTheRefusal() {
        post("api/sales-tasks", """{"customer_name_raw":"Joe"}""")
        openTile("Sales tasks")
        waitForText("Accept task")
        ErpStandIn.call("POST", "api/sales-tasks/1/accept") // taken meanwhile
        compose.onNodeWithText("Accept task").performClick()
        waitForText("HTTP 422")
        compose.onNodeWithText("OK").performClick()
        // The refusal is matched as a substring, and the wait ends only once no node carries it,
        // which means the dialog has closed.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("HTTP 422", substring = true).fetchSemanticsNodes().isEmpty() }
        // The refused accept leaves the earlier acceptance as it was.
        assertEquals("accepted", field("sales_tasks", "status"))
    }

    @Test
    fun transferTaskIsCreatedAcceptedAndCompletedMovingTheStock() {
        openTile("Transfer tasks")
        waitForText("No transfer tasks")
        fab("New transfer task")
        waitForText("To warehouse")
        pick("From warehouse", "Main")
        pick("To warehouse", "Branch")
        pick("Product", "Widget (W-1)")
        compose.onNodeWithText("Quantity").performTextInput("3")
        save()
        waitForText("TTK-000001")
        compose.onNodeWithText("Accept task").performScrollTo().performClick()
        waitForText("Complete transfer")
        compose.onNodeWithText("Complete transfer").performScrollTo().performClick()
        waitForText("Completed at")
        assertEquals("completed", field("transfer_tasks", "status"))
        assertEquals("7", qty(1, "W-1"))
        assertEquals("3", qty(2, "W-1"))
    }
}

/** Issue 13: a user without the task permissions gets neither the task lists nor their create actions. */
@RunWith(AndroidJUnit4::class)
class TasksWithoutPermissionTest : AppTest(signedIn = false) {
    override fun prepare() {
        // The clerk may see only the dashboard and warehouses. With signedIn false no session is
        // stored, so the test signs in through the form.
        ErpStandIn.addUser("Clerk", "clerk@erp.test", "secret", listOf("view-dashboard", "view-warehouses"))
    }

    @Test
    fun taskEntriesAreAbsent() {
        waitForText("Welcome back")
        compose.onNodeWithText("Email").performTextInput("clerk@erp.test")
        compose.onNodeWithText("Password").performTextInput("secret")
        compose.onNodeWithText("Sign in").performClick()
        waitForText("Hello, Clerk")
        // The permitted entry must be present, which shows the home screen has rendered, so the
        // absence checks below cannot pass on an empty screen.
        assertTrue(compose.onAllNodesWithText("Warehouses").fetchSemanticsNodes().isNotEmpty())
        for (text in listOf("Sales tasks", "Transfer tasks", "New sales task", "New transfer task")) {
            assertTrue(compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
        }
    }
}
