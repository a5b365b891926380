package com.erp.mobile.purchases

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.erp.mobile.sales.LoadingWebView
import com.erp.mobile.sales.StandInSession
import com.erp.mobile.sales.get
import com.erp.mobile.sales.openSection
import com.erp.mobile.sales.post
import com.erp.mobile.sales.scrollToEnd
import com.erp.mobile.sales.seedShop
import com.erp.mobile.sales.stockOf
import com.erp.mobile.sales.str
import com.erp.mobile.sales.waitUntilShown
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.runFor
import com.erp.mobile.ui.MainActivity
import java.time.Duration
import java.time.LocalDate
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = com.erp.mobile.ErpApp::class, qualifiers = "xlarge", shadows = [LoadingWebView::class])
class PurchasesTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * StandInSession is the outer rule, so its setup runs before the compose rule launches the
     * activity. Swapped, the app would start before the server address and session are written.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StandInSession()).around(compose)

    /**
     * Posts one purchase of product 1 into warehouse 1, worth qty × cost; for example, purchase(1,
     * 10, 5) comes to 50.00. With paid above zero, the initial cash payment closes the body
     * itself; otherwise a bare brace does, so the JSON is whole either way.
     */
    private fun purchase(supplier: Int, qty: Int, cost: Int, status: String = "received", paid: Int = 0) = post(
        "api/purchases",
        """{"supplier_id":$supplier,"warehouse_id":1,"status":"$status","items":[{"product_id":1,"quantity":$qty,"unit_cost":$cost}]""" +
            (if (paid > 0) ""","initial_payment":{"amount":$paid,"method":"cash"}}""" else "}"),
    )

    /**
     * Opens a purchase from the list and returns only once its detail screen shows, judged by that
     * screen's invoice button.
     */
    private fun openPurchase(reference: String) {
        compose.openSection("Purchases")
        compose.waitUntilShown(reference)
        compose.onNodeWithText(reference).performClick()
        compose.waitUntilShown("📄 Invoice PDF")
    }

    @Test
    fun listSearchFilterAndSummary() {
        seedShop()
        purchase(1, 10, 5)
        // Ordered, 6 × 5 = 30, with 30 paid, so this one owes nothing.
        purchase(1, 6, 5, status = "ordered", paid = 30)
        // Supplier 2's order is 8 × 5 = 40 with 10 paid, leaving 30 owed.
        purchase(2, 8, 5, paid = 10)
        compose.openSection("Purchases")
        compose.waitUntilShown("PO-000003")
        // 50 + 30 + 40 spent; 50 + 0 + 30 still owed on two orders.
        compose.waitUntilShown("120.00")
        compose.onNodeWithText("3 Purchase orders").assertExists()
        compose.onNodeWithText("80.00").assertExists()
        compose.onNodeWithText("2 unpaid or partial").assertExists()

        // PO-000001 is below the fold and never composed; PO-000002 is on screen until the Beta answer lands.
        compose.onNodeWithText("PO-000002").assertExists()
        // The search field is the single node taking text input. Searching supplier 2 should drop
        // PO-000002, which belongs to supplier 1.
        compose.onNode(hasSetTextAction()).performTextInput("Beta")
        compose.waitUntil(15_000) { compose.onAllNodesWithText("PO-000002").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("PO-000003").assertExists()
        compose.onNodeWithContentDescription("Очистити").performClick()
        // Each filter starts its own request; let the unfiltered list land before the next one.
        compose.waitUntilShown("PO-000002")

        // The first node reading exactly Ordered is taken as the filter. With it applied, only
        // PO-000002, the one ordered purchase, should stay.
        compose.onAllNodesWithText("Ordered")[0].performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("PO-000003").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("PO-000002").assertExists()
        compose.onNodeWithText("PO-000001").assertDoesNotExist()

        compose.onAllNodesWithText("All")[0].performClick()
        compose.waitUntilShown("PO-000003")
        // The unpaid filter keeps PO-000001 but neither PO-000002, which is paid in full, nor
        // PO-000003, which is partial.
        compose.onNodeWithText("⏳ Unpaid").performClick()
        compose.waitUntilShown("PO-000001")
        compose.waitUntil(15_000) { compose.onAllNodesWithText("PO-000002").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("PO-000003").assertDoesNotExist()

        // A search typed over an earlier one keeps its own answer, though the earlier one comes last.
        ErpStandIn.answerDelay = { if ("search=Acme" in it) 1_500 else 0 }
        compose.onNode(hasSetTextAction()).performTextInput("Acme")
        compose.onNode(hasSetTextAction()).performTextReplacement("Beta") // Beta owes nothing unpaid
        // Supplier 2 combined with the unpaid filter matches nothing, so the list empties once
        // that answer arrives.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("PO-000001").fetchSemanticsNodes().isEmpty() }
        // This runs on past the 1.5 s delay, so the stale supplier-1 answer (which would list
        // PO-000001) has come in. The list must still be without it.
        compose.runFor(2_500)
        compose.onNodeWithText("PO-000001").assertDoesNotExist()
    }

    @Test
    fun createReceivedPurchaseRaisesStock() {
        seedShop()
        compose.openSection("Purchases")
        compose.onNodeWithContentDescription("New purchase").performClick()
        compose.waitUntilShown("Create purchase")
        // Submitting the empty form reports the missing supplier first.
        compose.onNodeWithText("Create purchase").performScrollTo().performClick()
        compose.onNodeWithText("Choose a supplier").assertExists()
        compose.onNodeWithText("Supplier").performClick()
        compose.onNodeWithText("Acme").performClick()
        // With a supplier chosen, the next thing reported is the empty item list.
        compose.onNodeWithText("Create purchase").performScrollTo().performClick()
        compose.onNodeWithText("Add at least one product").assertExists()

        compose.onNodeWithText("+ Add item").performClick()
        compose.onNodeWithText("Widget").performClick()
        // A new line's quantity field starts at 1. Four units at Widget's cost price of 5 give the
        // 20.00 total asserted below.
        compose.onNode(hasSetTextAction() and hasText("1")).performTextReplacement("4")
        // The first check box is "mark as received now", the second "pay supplier now".
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        compose.onNodeWithText("Create purchase").performScrollTo().performClick()

        compose.waitUntilShown("PO-000001")
        compose.onNodeWithText("Received").assertExists()
        assertEquals("20.00", get("api/purchases/1").str("total_amount"))
        // Marked received, the 4 units go straight into stock: 10 seeded + 4 = 14.
        assertEquals(14.0, stockOf(1), 0.001)
        // Back on the list, the new purchase shows and the summary counts it.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntilShown("1 Purchase orders")
        // Waiting for the detail screen's invoice button to vanish makes sure PO-000001 is then
        // found on the list, not on the screen being left.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("📄 Invoice PDF").fetchSemanticsNodes().isEmpty() }
        compose.waitUntilShown("PO-000001")
    }

    @Test
    fun payPartThenTheRest() {
        seedShop()
        purchase(1, 10, 5)
        openPurchase("PO-000001")
        compose.onNodeWithText("💳 Pay supplier").performClick()
        // The pay dialog opens with the whole balance, 50.00 (10 × 5), and 20 of it is paid.
        compose.onNode(hasSetTextAction() and hasText("50.00")).performTextReplacement("20")
        compose.onNodeWithText("Pay").performClick()
        compose.waitUntilShown("Partial")
        assertEquals("partial", get("api/purchases/1").str("payment_status"))

        compose.onNodeWithText("💳 Pay supplier").performClick()
        // The dialog now proposes the remaining 50 − 20 = 30.00. Paying that settles the order,
        // and the pay button disappears.
        compose.waitUntilShown("30.00")
        compose.onNodeWithText("Pay").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("💳 Pay supplier").fetchSemanticsNodes().isEmpty() }
        assertEquals("paid", get("api/purchases/1").str("payment_status"))
    }

    @Test
    fun invoicePdfPathAndRevokeWithReason() {
        seedShop()
        purchase(1, 4, 5)
        openPurchase("PO-000001")
        compose.onNodeWithText("📄 Invoice PDF").performClick()
        // Each poll moves the main looper on 100 ms, so the fetch and render steps posted to it
        // can run until the progress text is gone.
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.onAllNodesWithText("Rendering PDF…").fetchSemanticsNodes().isEmpty()
        }
        // Reaching this PdfDocument error shows the path got as far as drawing the fetched page.
        compose.onNodeWithText("document is closed!").assertExists()

        compose.onNodeWithText("⛔ Revoke").performClick()
        compose.onNode(hasSetTextAction() and hasText("Reason")).performTextInput("Wrong supplier")
        // The second node whose text is exactly Revoke is taken as the dialog's confirm button.
        compose.onAllNodesWithText("Revoke")[1].performClick()
        // The stand-in keeps a revoked purchase as cancelled, the status the app reads.
        compose.waitUntilShown("Cancelled")
        assertEquals("Wrong supplier", get("api/purchases/1").str("revoke_reason"))
        // Revoking takes the 4 received units back out of stock: 14 → 10.
        assertEquals(10.0, stockOf(1), 0.001)
    }

    @Test
    fun adminEditLeavesARevisionTheViewerShows() {
        seedShop()
        purchase(1, 4, 5)
        // Shipping from an earlier edit: the form cannot show it and opens with it blank.
        ErpStandIn.call("PUT", "api/purchases/1", Json.parseToJsonElement(
            """{"supplier_id":1,"warehouse_id":1,"purchase_date":"${LocalDate.now()}","shipping_cost":3,"items":[{"product_id":1,"quantity":4,"unit_cost":5}]}""",
        ))
        openPurchase("PO-000001")
        compose.onNodeWithText("✏️ Edit").performClick()
        compose.waitUntilShown("Edit PO-000001")
        // The quantity field is matched by its value 4, so it must be the only input showing that
        // value.
        compose.onNode(hasSetTextAction() and hasText("4")).performTextReplacement("6")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntilShown("33.00") // 6 × 5 and the shipping kept
        assertEquals(33.0, get("api/purchases/1").str("total_amount").toDouble(), 0.001)
        // Stock follows the edit: 10 + 4 = 14 on creation, then 2 more for the two extra units,
        // giving 16.
        assertEquals(16.0, stockOf(1), 0.001)
        compose.scrollToEnd()
        compose.waitUntilShown("Changed:", substring = true)
        // The first revision entry opens the viewer on the older version.
        compose.onAllNodesWithText("Changed:", substring = true).onFirst().performClick()
        compose.waitUntilShown("You are viewing an older version", substring = true)
        compose.onNodeWithText("PO-000001").assertExists()
        // The 20.00 from four units at 5 should appear somewhere in the older version shown.
        compose.onAllNodesWithText("20.00").fetchSemanticsNodes().isNotEmpty().let(org.junit.Assert::assertTrue)
    }
}
