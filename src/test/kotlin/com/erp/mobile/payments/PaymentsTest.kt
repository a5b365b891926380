/*
 * Tests paying and voiding customer and supplier payments against records seeded in ErpStandIn
 * through its endpoints. Each test class seeds debts in prepare and then drives the app through
 * the drawer to a payment form or a receipt. It then checks the screen and re-reads receipts and
 * outstanding balances from ErpStandIn. seedReceipt and openAcmeReceipt are shared by the receipt
 * tests: the first creates receipt RCT-000001 of 120 for Acme Trading, and the second walks the
 * accounting screens to it. waitForToast advances Robolectric's main looper while polling, so
 * delayed work and toasts can appear.
 */
package com.erp.mobile.payments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.parties.Parties
import com.erp.mobile.parties.Parties.str
import com.erp.mobile.parties.answerStartedActivity
import com.erp.mobile.parties.scrollTap
import com.erp.mobile.parties.seedReceivables
import com.erp.mobile.parties.tap
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import java.io.File
import java.time.Duration
import java.util.Locale
import kotlinx.serialization.json.jsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Collecting from a customer: the amount is checked against the outstanding, the receipt opens. */
@RunWith(AndroidJUnit4::class)
class CollectPaymentTest : AppTest() {
    /**
     * Acme's customer id, kept from prepare so the outstanding endpoint can be queried after
     * paying.
     */
    private var acme = 0L

    override fun prepare() {
        acme = seedReceivables()
        // The default cash account the payment form offers; the test selects it by name.
        Parties.account("Main cash")
    }

    @Test
    fun collectOverTheOldestInvoicesWithAProof() {
        openFromDrawer("Receivables")
        scrollTap("Acme Trading")
        waitForText("Total due")
        tap("Collect payment", substring = true)
        // 250 is 100 unpaid plus 150 left of the 200 invoice, as seeded by seedReceivables.
        waitForText("Outstanding: 250.00")
        val submit = compose.onNode(hasText("✓ Collect payment") and hasClickAction())
        val amount = compose.onNodeWithText("Amount")
        // Zero and 400, which is more than the 250 outstanding, must both leave the submit button
        // disabled.
        for (refused in listOf("0", "400")) {
            amount.performTextClearance()
            amount.performTextInput(refused)
            submit.assertIsNotEnabled()
        }
        amount.performTextClearance()
        amount.performTextInput("120")
        tap("Main cash")
        compose.onNodeWithText("Reference").performTextInput("TRX-9")
        // A real file in the app's cache directory, so the picker result's file Uri points at
        // readable content.
        val proof = File(compose.activity.cacheDir, "proof.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        tap("📎 Attach proof")
        // Answers the file picker the attach button started with success and the proof's Uri, as a
        // user choosing a file would.
        answerStartedActivity(Activity.RESULT_OK, Intent().setData(Uri.fromFile(proof)))
        waitForText("proof.jpg")
        submit.performScrollTo().performClick()

        waitForText("Received from")
        waitForText("INV-000002") // 100 settle the oldest invoice, 20 go to the next
        compose.onNodeWithText("BALANCE AFTER").assertExists()
        val receipt = ErpStandIn.records("customer_receipts").single()
        assertEquals("TRX-9", receipt.str("reference"))
        assertEquals(1, receipt["attachments"]!!.jsonArray.size)
        // 250 owed less the 120 collected leaves 130.
        assertEquals("130.00", Parties.get("api/customers/$acme/outstanding").str("outstanding"))
    }

    /** The amount reads the same whatever the device's locale, and a comma counts as the decimal point. */
    @Test
    fun prefilledBalanceAndACommaAmountAreAccepted() {
        openFromDrawer("Receivables")
        scrollTap("Acme Trading")
        waitForText("Total due")
        val before = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY) // writes 250,00
        try {
            tap("Collect payment", substring = true)
            // The expected text stops before the decimal separator, because under the German
            // locale the amount is written with a comma.
            waitForText("Outstanding: 250")
            val submit = compose.onNode(hasText("✓ Collect payment") and hasClickAction())
            // The button is enabled before any typing because the form is prefilled with the full
            // balance.
            submit.assertIsEnabled() // the full balance is prefilled
            val amount = compose.onNodeWithText("Amount")
            amount.performTextClearance()
            amount.performTextInput("120,5")
            submit.performScrollTo().performClick()
            waitForText("Received from")
        } finally {
            // Restoring the default locale in finally keeps later tests from running under the
            // German locale, even if this one fails.
            Locale.setDefault(before)
        }
        // 120,5 typed with a comma is stored as 120.5; the stored string is parsed and compared
        // within 0.001.
        assertEquals(120.5, ErpStandIn.records("customer_receipts").single().str("amount")!!.toDouble(), 0.001)
    }
}

/** Paying a supplier from the payables list. */
@RunWith(AndroidJUnit4::class)
class PaySupplierTest : AppTest() {
    private var nile = 0L

    override fun prepare() {
        nile = Parties.supplier("Nile Traders")
        // 10 mugs at a cost of 4 make 40 owed to Nile Traders.
        Parties.purchase(Parties.stock(), nile, 10) // 10 x 4 = 40 owed
        Parties.account("Main cash")
    }

    @Test
    fun payPartOfWhatIsOwed() {
        waitForHome()
        openFromDrawer("Accounting")
        waitForText("Yesterday") // the figures arrive above the tiles and push them down
        scrollTap("Dues")
        scrollTap("PAYABLES")
        scrollTap("Nile Traders")
        waitForText("Outstanding: 40.00")
        val amount = compose.onNodeWithText("Amount")
        amount.performTextClearance()
        amount.performTextInput("25")
        // The supplier form's submit button carries the same label as the customer one.
        tap("✓ Collect payment")
        waitForText("Paid to")
        // Formatting the stored amount to two decimals makes the check independent of how
        // ErpStandIn writes the number.
        assertEquals("25.00", ErpStandIn.records("supplier_receipts").single().str("amount")?.let { "%.2f".format(it.toDouble()) })
        // 40 owed less the 25 paid leaves 15.
        assertEquals("15.00", Parties.get("api/suppliers/$nile/outstanding").str("outstanding"))
    }
}

/** Opens receipt RCT-000001 of Acme Trading from its customer report. */
private fun AppTest.openAcmeReceipt() {
    waitForHome()
    openFromDrawer("Accounting")
    waitForText("Yesterday") // the figures arrive above the tiles and push them down
    scrollTap("Dues")
    scrollTap("Reports")
    scrollTap("Customer reports")
    scrollTap("Acme Trading")
    // RCT-000001 is the only receipt, the one posted by seedReceipt.
    scrollTap("RCT-000001")
    waitForText("Received from") // the receipt has loaded
}

/** Acme's receipt of 120 (100 to the first invoice, 20 to the second). */
private fun seedReceipt(): Long {
    val acme = seedReceivables()
    // Posted straight to the receipts endpoint, with no payment form involved; per the comment
    // above, 100 goes to the first invoice and 20 to the second.
    Parties.post("api/customers/$acme/receipts", """{"amount":120,"method":"cash"}""")
    return acme
}

/**
 * Each poll moves the main looper clock one second, so posted or delayed work runs and a toast can
 * be raised. The poll then checks only the latest toast.
 */
private fun AppTest.waitForToast(text: String) = compose.waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    ShadowToast.getTextOfLatestToast()?.contains(text) == true
}

/** The receipt: amounts and allocations, the server's WhatsApp send, the PDF path. */
@RunWith(AndroidJUnit4::class)
class ReceiptDetailTest : AppTest() {
    override fun prepare() {
        seedReceipt()
        // Stores WhatsApp settings in ErpStandIn before the app opens, so the receipt's send
        // action has a configuration to use.
        Parties.post(
            "api/settings/whatsapp",
            """{"whatsapp_mode":"manual","whatsapp_provider":"wa_cloud","whatsapp_api_token":"t","whatsapp_phone_number_id":"1"}""",
        )
    }

    @Test
    fun amountsWhatsAppAndPdf() {
        openAcmeReceipt()
        waitForText("120.00")
        compose.onNodeWithText("INV-000001").assertExists()
        compose.onNodeWithText("INV-000002").assertExists()
        waitForText("Still owes")
        tap("Send via WhatsApp", substring = true)
        // 0501234567 is Acme Trading's phone, given when seedReceivables created it.
        waitForToast("Message sent to 0501234567")
        assertEquals("receipt", ErpStandIn.records("whatsapp_messages").single().str("type"))

        // The stand-in serves the receipt's HTML; Robolectric's WebView never finishes the page,
        // so the render gives up after its load timeout and says so.
        tap("View PDF", substring = true)
        compose.waitUntil(10_000) {
            // Each poll moves the clock 31 seconds, so the render's load timeout can pass without
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            ShadowToast.getTextOfLatestToast()?.contains("did not finish loading") == true
        }
    }
}

/** Voiding gives the amounts back; only users with manage-accounting see the action. */
@RunWith(AndroidJUnit4::class)
class VoidReceiptTest : AppTest() {
    private var acme = 0L

    override fun prepare() {
        acme = seedReceipt()
    }

    @Test
    fun voidWithAReason() {
        openAcmeReceipt()
        tap("Void Payment", substring = true)
        compose.onNodeWithText("Reason").performTextInput("Wrong customer")
        // Limited to a clickable node inside the dialog, so only the dialog's confirm button
        // matches.
        compose.onNode(hasText("Void receipt") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        waitForToast("Receipt voided")
        waitForText("Payment voided by manager")
        val receipt = ErpStandIn.records("customer_receipts").single()
        assertNotNull(receipt.str("voided_at"))
        assertEquals("Wrong customer", receipt.str("void_reason"))
        // Voiding returns the 120, so Acme owes the full 250 again.
        assertEquals("250.00", Parties.get("api/customers/$acme/outstanding").str("outstanding"))
    }
}

@RunWith(AndroidJUnit4::class)
class VoidNeedsPermissionTest : AppTest(email = "clerk@erp.test") {
    override fun prepare() {
        seedReceipt()
        // The clerk can manage sales but lacks manage-accounting.
        ErpStandIn.addUser("Clerk", "clerk@erp.test", "secret", listOf("view-dashboard", "view-accounting", "view-customers", "manage-sales"))
    }

    @Test
    fun noVoidWithoutManageAccounting() {
        openAcmeReceipt()
        // Waiting for the amount makes sure the receipt has loaded, so the missing action is not
        // just an empty screen.
        waitForText("120.00")
        compose.onNode(hasText("Void Payment", substring = true)).assertDoesNotExist()
    }
}
