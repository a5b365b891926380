/*
 * Walks the accounting reports hub and its three reports: general, customer and supplier. The data
 * comes from prepare(), and the tests use the tap, see, type and back helpers shared with the
 * accounting tests. Each customer or supplier detail test ends on the PDF path, which is judged
 * only by the toast reporting that the page did not finish loading.
 */
package com.erp.mobile.reports

import android.os.Looper
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.accounting.Books
import com.erp.mobile.accounting.back
import com.erp.mobile.accounting.openAccounting
import com.erp.mobile.accounting.see
import com.erp.mobile.accounting.tap
import com.erp.mobile.accounting.type
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import com.erp.mobile.testing.runFor
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reports hub, the general report, and customer / supplier reports with their details. */
@RunWith(AndroidJUnit4::class)
class ReportsTest : AppTest() {
    override fun prepare() {
        Books.shop()
        Books.sale(3) // Zed owes 30; we owe Acme 400
    }

    /**
     * Every test starts here: accounting, then Dues, then Reports, waiting for the hub's prompt.
     */
    private fun openHub() {
        openAccounting()
        tap("Dues")
        tap("Reports")
        see("Pick a report.")
    }

    /** The profile PDF is rendered from the stand-in's HTML; Robolectric's WebView never finishes it. */
    private fun pdfPathRuns() {
        compose.onNodeWithContentDescription("Generate PDF").performClick()
        compose.waitUntil(15_000) {
            // Each poll moves the main looper on 31 s, so the render's give-up timer can fire. The
            // check then reads the latest toast; a null toast counts as not yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            ShadowToast.getTextOfLatestToast()?.contains("did not finish loading") == true
        }
    }

    @Test
    fun hubOpensCustomerAndSupplierReports() {
        openHub()
        tap("Customer reports")
        see("Zed")
        back()
        tap("Supplier reports")
        see("Acme")
    }

    @Test
    fun generalReportComputesSalesAndProfit() {
        openHub()
        // A second Reports tap, now inside the hub, opens the general report.
        tap("Reports")
        see("Gross profit")
        see("18.00")
        see("Pen × 3")
        see("Stock valuation")
    }

    @Test
    fun customerReportsListSearchAndDetail() {
        openHub()
        tap("Customer reports")
        see("30.00")
        type("Search customers", "nobody")
        see("No customers yet")
        // A search typed over an earlier one keeps its own answer, though the earlier one comes last.
        ErpStandIn.answerDelay = { if ("search=Zx" in it) 1_500 else 0 }
        type("nobody", "Zx")
        type("Zx", "Ze")
        // By now the delayed Zx answer has arrived. Zed must still be listed to be tapped, which
        // shows the Ze answer was the one kept.
        compose.runFor(2_500)
        tap("Zed", substring = true)
        see("Collect payment now · 30.00")
        see("INV-000001")
        compose.onNodeWithText("Pen").assertExists()
        pdfPathRuns()
    }

    @Test
    fun supplierReportsListSearchAndDetail() {
        openHub()
        tap("Supplier reports")
        see("400.00")
        type("Search suppliers", "nobody")
        see("No suppliers found")
        // This is the same late-answer check as for customers: Ax is delayed, and Ac typed over it
        // must keep its own match.
        ErpStandIn.answerDelay = { if ("search=Ax" in it) 1_500 else 0 }
        type("nobody", "Ax")
        type("Ax", "Ac")
        compose.runFor(2_500)
        tap("Acme", substring = true)
        see("PAY OUTSTANDING · 400.00")
        see("RECEIVED")
        compose.onNodeWithText("Pen").assertExists()
        pdfPathRuns()
    }
}
