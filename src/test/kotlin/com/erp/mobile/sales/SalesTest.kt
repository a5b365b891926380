package com.erp.mobile.sales

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.runFor
import com.erp.mobile.ui.MainActivity
import com.erp.mobile.util.PdfOpener
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView never finishes a page by itself; this one finishes every page it is given. */
@Implements(WebView::class)
class LoadingWebView : ShadowWebView() {
    @Implementation
    public override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        // Fires the client's page-started and page-finished callbacks before passing the data to
        // the base shadow. Anything waiting for the page to finish therefore carries on at once,
        // without a real load.
        performSuccessfulPageLoadClientCallbacks()
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = com.erp.mobile.ErpApp::class, qualifiers = "xlarge", shadows = [LoadingWebView::class])
class SalesTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StandInSession()).around(compose)

    /**
     * Posts a sale to customer 1 from warehouse 1; items is the raw JSON of the item objects. A
     * positive paid adds an initial cash payment that closes the body; otherwise a bare brace
     * closes it.
     */
    private fun sale(items: String, tier: String = "retail", paid: Double = 0.0) = post(
        "api/sales",
        """{"warehouse_id":1,"customer_id":1,"pricing_tier":"$tier","items":[$items]""" +
            (if (paid > 0) ""","initial_payment":{"amount":$paid,"method":"cash"}}""" else "}"),
    )

    /**
     * Opens a sale from the list and returns once its detail screen shows the PDF button.
     */
    private fun openSale(orderNumber: String) {
        compose.openSection("Sales")
        compose.waitUntilShown(orderNumber)
        compose.onNodeWithText(orderNumber).performClick()
        compose.waitUntilShown("📄 View PDF")
    }

    @Test
    fun listAndFilterByPaymentStatusAndTier() {
        seedShop()
        // SO-000001 is retail, 1 × 12 = 12, with nothing paid.
        sale("""{"product_id":1,"quantity":1,"unit_price":12}""")
        // SO-000002 is 2 × 12 = 24, paid in full.
        sale("""{"product_id":1,"quantity":2,"unit_price":12}""", paid = 24.0)
        // SO-000003 is wholesale Gadget, 2 × 18 = 36, with 10 paid, so it is partial.
        sale("""{"product_id":2,"quantity":2,"unit_price":18}""", tier = "wholesale", paid = 10.0)
        compose.openSection("Sales")
        compose.waitUntilShown("SO-000003")
        listOf("SO-000001", "SO-000002").forEach { compose.onNodeWithText(it).assertExists() }

        // Unpaid keeps only SO-000001; the paid and the partial sale drop out.
        compose.onNodeWithText("⏳ Unpaid").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("SO-000002").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("SO-000001").assertExists()
        compose.onNodeWithText("SO-000003").assertDoesNotExist()

        compose.onNodeWithText("🧾 All").performClick()
        compose.waitUntilShown("SO-000003")
        // The node carrying both the wholesale label and 36.00 is the wholesale entry. Choosing it
        // leaves SO-000003, the only wholesale sale.
        compose.onNode(hasText("📦 Wholesale") and hasText("36.00")).performClick()
        compose.waitUntil { compose.onAllNodesWithText("SO-000001").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("SO-000003").assertExists()
        compose.onNodeWithText("SO-000002").assertDoesNotExist()

        // A filter tapped over an earlier one keeps its own answer, though the earlier one comes last.
        ErpStandIn.answerDelay = { if ("payment_status=unpaid" in it) 1_500 else 0 }
        compose.onNodeWithText("⏳ Unpaid").performClick()
        compose.onNodeWithText("💳 Partial").performClick()
        // By now the delayed unpaid answer has arrived, and it lacks the partial SO-000003.
        // SO-000003 still showing means the partial answer was the one kept.
        compose.runFor(2_500)
        compose.onNodeWithText("SO-000003").assertExists()
    }

    @Test
    fun recordSaleWithTwoItems() {
        seedShop()
        compose.openSection("Sales")
        compose.onNodeWithContentDescription("New sale").performClick()
        compose.waitUntilShown("Create invoice")
        // Submitting with no items gives the item validation message.
        compose.onNodeWithText("Create invoice").performClick()
        compose.onNodeWithText("Add at least one product").assertExists()

        // The customer picker shows the walk-in default until a customer is chosen.
        compose.onNodeWithText("Walk-in customer").performClick()
        compose.onNodeWithText("Alice").performClick()
        listOf("Widget", "Gadget").forEach { name ->
            compose.onNodeWithText("+ Add item").performClick()
            compose.onNodeWithText(name).performClick()
        }
        // Both new lines start at quantity 1, and index 0 is Widget's, added first. That gives 3 ×
        // 12 + 1 × 20 = 56.00.
        compose.onAllNodes(hasSetTextAction() and hasText("1"))[0].performTextReplacement("3")
        compose.onNodeWithText("56.00").assertExists()
        compose.onNodeWithText("Create invoice").performScrollTo().performClick()

        compose.waitUntilShown("📄 View PDF")
        compose.onAllNodesWithText("56.00").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        // Back on the list, the new sale shows.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("📄 View PDF").fetchSemanticsNodes().isEmpty() }
        compose.waitUntilShown("SO-000001")
        // single() also checks that the sale was stored exactly once.
        val stored = ErpStandIn.records("sales").single()
        assertEquals("56.00", get("api/sales/${stored.str("id")}").str("total_amount"))
        // Stock after the sale: Widget 10 − 3 = 7, Gadget 5 − 1 = 4.
        assertEquals(7.0, stockOf(1), 0.001)
        assertEquals(4.0, stockOf(2), 0.001)
    }

    @Test
    fun partialThenFullPaymentAndRejectedAmounts() {
        seedShop()
        sale("""{"product_id":1,"quantity":2,"unit_price":12}""")
        openSale("SO-000001")
        compose.onNodeWithText("💳 Add payment").performClick()
        // The amount field opens with the balance due, 24.00 (2 × 12).
        val amount = compose.onNode(hasSetTextAction() and hasText("24.00"))
        amount.performTextReplacement("30")
        compose.onNodeWithText("Exceeds the balance due (24.00)").assertExists()
        // An amount above the balance disables recording; it is not only a warning.
        compose.onNodeWithText("Record").assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasText("30")).performTextReplacement("")
        compose.onNodeWithText("Enter a valid amount").assertExists()
        // Once emptied, the field is found by the text Amount, since it shows no value.
        compose.onNode(hasSetTextAction() and hasText("Amount")).performTextInput("10")
        compose.onNodeWithText("Record").performClick()
        compose.waitUntilShown("Partial")
        assertEquals("partial", get("api/sales/1").str("payment_status"))

        compose.onNodeWithText("💳 Add payment").performClick()
        // The second dialog proposes the rest, 24 − 10 = 14.00.
        compose.waitUntilShown("14.00")
        compose.onNodeWithText("Record").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("💳 Add payment").fetchSemanticsNodes().isEmpty() }
        assertEquals("paid", get("api/sales/1").str("payment_status"))
        // One payment record is kept for each of the two amounts recorded.
        assertEquals(2, ErpStandIn.records("sale_payments").size)
    }

    @Test
    fun whatsAppInvoiceAndReminderShowInHistory() {
        seedShop()
        post("api/settings/whatsapp", """{"whatsapp_mode":"manual","whatsapp_provider":"wa_cloud","whatsapp_api_token":"t","whatsapp_phone_number_id":"42"}""")
        sale("""{"product_id":1,"quantity":1,"unit_price":12}""")
        openSale("SO-000001")
        compose.scrollTo("💬 WhatsApp messages")
        compose.onNodeWithText("No messages sent yet").assertExists()
        compose.scrollTo("💬 Send via WhatsApp")
        compose.onNodeWithText("💬 Send via WhatsApp").performClick()
        compose.waitUntilShown("WhatsApp message sent")
        // The reminder is sent from the same screen, right after the invoice message.
        compose.onNodeWithText("⏰ Send reminder").performClick()
        compose.scrollTo("💬 WhatsApp messages")
        compose.waitUntilShown("reminder · +15550001")
        compose.onNodeWithText("invoice · +15550001").assertExists()
        // The stored messages must be in send order: invoice, then reminder.
        assertEquals(listOf("invoice", "reminder"), ErpStandIn.records("whatsapp_messages").map { it.str("type") })
    }

    @Test
    fun invoicePdfIsRenderedFromTheServersHtml() {
        seedShop()
        sale("""{"product_id":1,"quantity":1,"unit_price":12}""")
        openSale("SO-000001")
        compose.onNodeWithText("📄 View PDF").performClick()
        // The page is fetched with the session's bearer token, handed to the WebView and, once it
        // has painted, drawn into a PdfDocument. Robolectric has no PdfDocument natives, so the
        // render ends there with PdfDocument's own error, not with an HTTP error.
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.onAllNodesWithText("Rendering PDF…").fetchSemanticsNodes().isEmpty()
        }
        compose.onNodeWithText("document is closed!").assertExists()

        val ctx = compose.activity
        // A small file with a PDF header is written where the share intent will point; mkdirs
        // creates the pdf folder under the cache first.
        val file = File(ctx.cacheDir, "pdf/invoice_1.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }
        val share = PdfOpener.buildShareIntent(ctx, file)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        // The single-argument getParcelableExtra is deprecated from API 33. The assertion checks
        // that the stream is a content URI under the app's file provider authority, not a file
        // path.
        @Suppress("DEPRECATION")
        assertEquals("com.erp.mobile.fileprovider", (share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))!!.authority)
    }

    @Test
    fun revokeWithReasonAndEditNotes() {
        seedShop()
        sale("""{"product_id":1,"quantity":2,"unit_price":12}""")
        openSale("SO-000001")
        compose.scrollTo("📝 Notes")
        compose.onNodeWithText("Edit").performClick()
        compose.onNode(hasSetTextAction() and hasText("Notes")).performTextInput("Deliver Monday")
        compose.onNodeWithText("Save").performClick()
        // The saved note, not the field still holding it.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Deliver Monday") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Deliver Monday", get("api/sales/1").str("notes"))

        compose.scrollTo("⛔ Revoke")
        compose.onNodeWithText("⛔ Revoke").performClick()
        // Confirming with no reason is refused with a message.
        compose.onAllNodesWithText("Revoke")[1].performClick()
        compose.onNodeWithText("Reason is required").assertExists()
        compose.onNode(hasSetTextAction() and hasText("Reason")).performTextInput("Duplicate")
        compose.onAllNodesWithText("Revoke")[1].performClick()
        compose.waitUntilShown("Revoked")
        val stored = get("api/sales/1")
        assertEquals("revoked", stored.str("status"))
        assertEquals("Duplicate", stored.str("revoke_reason"))
        // Revoking returns the 2 units sold: 8 → 10.
        assertEquals(10.0, stockOf(1), 0.001)
    }

    @Test
    fun adminEditLeavesARevisionTheViewerShows() {
        seedShop()
        sale("""{"product_id":1,"quantity":2,"unit_price":12}""")
        openSale("SO-000001")
        compose.onNodeWithText("✏️ Edit").performClick()
        compose.waitUntilShown("Edit SO-000001")
        // The quantity field is matched by its value 2; changing it to 3 gives 3 × 12 = 36.00.
        compose.onNode(hasSetTextAction() and hasText("2")).performTextReplacement("3")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntilShown("36.00")
        assertEquals("36.00", get("api/sales/1").str("total_amount"))
        compose.scrollToEnd()
        compose.waitUntilShown("Changed:", substring = true)
        // performScrollTo brings the revision entry into view before the tap.
        compose.onNodeWithText("Changed:", substring = true).performScrollTo().performClick()
        compose.waitUntilShown("You are viewing an older version", substring = true)
        compose.onNodeWithText("total amount").assertExists()
        // 24.00, the total before the edit (2 × 12), shows in the older version.
        assertTrue(compose.onAllNodesWithText("24.00").fetchSemanticsNodes().isNotEmpty())
    }
}
