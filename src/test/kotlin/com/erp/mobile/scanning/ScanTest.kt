/*
 * Checks where a scanned code leads: a product barcode, a sale's order number, an unknown code, a
 * cancelled scan, links into the app or out to the browser, and a receipt link that runs the PDF
 * path. The scanner is never launched for real. Each test taps a scan entry and answers the
 * started activity with a result intent carrying the code. prepare() seeds one product with a
 * barcode, and later tests look it up again through Seed.live.
 */
package com.erp.mobile.scanning

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.catalog.Seed
import com.erp.mobile.catalog.Seed.id
import com.erp.mobile.catalog.answerStartedActivity
import com.erp.mobile.catalog.tap
import com.erp.mobile.catalog.tapDescribed
import com.erp.mobile.testing.AppTest
import com.google.zxing.client.android.Intents
import java.time.Duration
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Scanning from the top bar and the dashboard card; the scanner itself answers through the activity. */
@RunWith(AndroidJUnit4::class)
class ScanTest : AppTest() {
    override fun prepare() {
        // The trailing fragment adds a barcode field to the product body.
        Seed.product("Blue Mug", "MUG-1", ""","barcode":"4006381333931"""")
    }

    /** Taps the top bar's scan action and answers the scanner with [code] (null: cancelled). */
    private fun scan(code: String?) {
        // Waits for the home screen's greeting, so the top bar's scan action is there to tap.
        waitForText("Hello")
        compose.onNodeWithContentDescription("Scan to find a product").performClick()
        // A null code answers as a cancelled scan with no data.
        if (code == null) answerStartedActivity(Activity.RESULT_CANCELED, null)
        else answerStartedActivity(Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
    }

    /**
     * Checks at once, without waiting, whether any node contains the text.
     */
    private fun has(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun productBarcodeFromTheDashboardCardOpensTheProduct() {
        tap("Scan a code")
        answerStartedActivity(Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "4006381333931"))
        waitForText("SKU: MUG-1")
        // Also waits for the product screen's edit action to appear.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Edit product").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun saleCodeShowsTheSale() {
        val wh = Seed.warehouse()
        val product = Seed.live("products").single().id()
        // A draft sale of 2 × 10, so the scan result shows a total of 20.00.
        val sale = Seed.post(
            "api/sales",
            """{"warehouse_id":$wh,"status":"draft","items":[{"product_id":$product,"quantity":2,"unit_price":10}]}""",
        )
        val orderNumber = sale["order_number"]!!.jsonPrimitive.content
        scan(orderNumber)
        waitForText("Total: 20.00")
        compose.onNode(hasText("Total: 20.00", substring = true)).performClick()
        // Tapping the result leaves the scan result screen and opens the sale itself.
        compose.waitUntil(5_000) { !has("Scan result") }
        waitForText(orderNumber)
    }

    @Test
    fun unknownCodeIsNotFoundAndACancelledScanGoesNowhere() {
        scan("NOPE-404")
        waitForText("Nothing matches this code")
        tap("Back")
        // A cancelled scan must not open the result screen; the dashboard stays in place.
        scan(null)
        compose.waitForIdle()
        assertEquals(false, has("Scan result"))
        waitForText("Quick access")
    }

    @Test
    fun systemLinkOpensInTheAppAndAnOutsideLinkGoesToTheBrowser() {
        val id = Seed.live("products").single().id()
        scan("https://erp.example.com/products/$id")
        waitForText("SKU: MUG-1")

        compose.activity.onBackPressedDispatcher.onBackPressed()
        val customer = Seed.post("api/customers", """{"name":"Ada Lovelace"}""").id()
        scan("https://erp.example.com/api/reports/customers/$customer/profile-html")
        waitForText("Ada Lovelace")

        compose.activity.onBackPressedDispatcher.onBackPressed()
        scan("https://example.org/promo?x=1")
        compose.waitUntil(5_000) { !has("Scan result") }
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // Drains the recorded started activities up to the first view intent; first() fails the
        // test if there is none.
        val started = generateSequence { app.nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://example.org/promo?x=1", started.dataString)
    }

    @Test
    fun receiptLinkRunsTheReceiptPdfPath() {
        // A customer owes on an invoiced sale and pays part of it: receipt RCT-000001.
        val wh = Seed.warehouse()
        val product = Seed.live("products").single().id()
        Seed.stockIn(product, wh, 5)
        val customer = Seed.post("api/customers", """{"name":"Ada"}""").id()
        Seed.post("api/sales", """{"warehouse_id":$wh,"customer_id":$customer,"items":[{"product_id":$product,"quantity":1,"unit_price":10}]}""")
        // Pays 4 against the 1 × 10 invoice, a part payment that yields a receipt number.
        val receipt = Seed.post("api/customers/$customer/receipts", """{"amount":4,"method":"cash"}""")
        val number = receipt["receipt_number"]!!.jsonPrimitive.content

        scan("${standIn.baseUrl}/api/customer-receipts/by-number/NO-SUCH/html")
        waitForText("HTTP 404")
        tapDescribed("Back")

        scan("${standIn.baseUrl}/api/customer-receipts/by-number/$number/html")
        waitForText("Rendering PDF")
        // The stand-in served the receipt; Robolectric's WebView never finishes a page, so the
        // render gives up after its load timeout.
        compose.waitUntil(10_000) {
            // Each poll moves the main looper on 31 s, so the render's load timeout can expire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            has("did not finish loading")
        }
    }
}
