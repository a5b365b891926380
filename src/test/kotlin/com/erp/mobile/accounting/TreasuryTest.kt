/*
 * Drives the accounting screens with Compose test actions, then checks what each action stored in
 * the records ErpStandIn keeps. prepare records a sale payment and a purchase payment before any
 * cash account exists, then adds a default Cash box opening at 100 and an empty Bank. Each test
 * taps through a screen and waits for the stored rows with eventually. It checks that the dialog
 * closed with noDialog and calls settle before the next step reads the screen. A second class
 * signs in as a user holding only view-accounting and checks that the zakat screen offers no edit
 * action.
 */
package com.erp.mobile.accounting

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.accounting.Books.rec
import com.erp.mobile.accounting.Books.s
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Treasury operations, cash accounts and zakat, checked against what the stand-in stored. */
@RunWith(AndroidJUnit4::class)
class TreasuryTest : AppTest() {
    /**
     * Id of the default Cash box, set in prepare. Stored cash_account_id values are compared with
     * its string form, "$cash".
     */
    private var cash = 0L

    override fun prepare() {
        Books.shop()
        // Recorded while no account exists, so both payments are unlinked.
        Books.sale(3, paid = 10.0)
        Books.post("api/purchases/1/payments", "amount" to 40, "method" to "cash")
        // Cash box is the default and opens at 100. The cash-accounts test relies on both facts:
        // it is the account that cannot be deleted, and it receives Till 2's 50.
        cash = Books.account("Cash box", "cash", 100.0, default = true)
        Books.account("Bank", "bank", 0.0)
    }

    @Test
    fun transferAdjustAttributeAndVoid() {
        openAccounting()
        tap("Treasury")
        see("Saldo total")
        tap("Transferencia")
        tap("Cash box", inDialog = true, substring = true)
        // Only the source account is picked at this point, so this first Transfer is refused with
        // a message and the dialog stays open.
        tap("Transfer", inDialog = true)
        see("Pick both accounts")
        // index = 1 takes the second node in the dialog whose text contains Bank.
        tap("Bank", inDialog = true, substring = true, index = 1)
        type("Amount", "30", inDialog = true)
        tap("Transfer", inDialog = true)
        // The stored row is awaited before the dialog is checked closed. settle then lets the list
        // reload before the next tap.
        eventually { rec("cash_transfers").size == 1 }
        noDialog()
        settle()
        assertEquals(30.0, rec("cash_transfers").single().s("amount")!!.toDouble(), 0.001)

        tap("Ajuste")
        tap("Bank", inDialog = true, substring = true)
        tap("Decrease", inDialog = true)
        type("Amount", "5", inDialog = true)
        type("Reason", "Fee", inDialog = true)
        tap("Adjust", inDialog = true)
        eventually { rec("cash_adjustments").size == 1 }
        noDialog()
        settle()
        // A Decrease of 5 is stored as a negative amount, -5.
        assertEquals(-5.0, rec("cash_adjustments").single().s("amount")!!.toDouble(), 0.001)

        tap("Atribuir", substring = true)
        tap("Cash box", inDialog = true, substring = true)
        tap("Attribute", inDialog = true)
        // One attribution links both unlinked payments from prepare to Cash box. The sale payment
        // is awaited, and the purchase payment is asserted right after.
        eventually { rec("sale_payments").single().s("cash_account_id") == "$cash" }
        noDialog()
        settle()
        assertEquals("$cash", rec("purchase_payments").single().s("cash_account_id"))

        // Transfer (two rows), adjustment, sale payment and purchase payment: four voids.
        val tables = listOf("cash_transfers", "cash_adjustments", "sale_payments", "purchase_payments")
        fun voided() = tables.sumOf { t -> rec(t).count { it.s("voided_at") != null } }
        // done runs from 0 to 3, so round n ends only once at least n voided rows exist across the
        // four tables.
        repeat(4) { done ->
            tap("Anular")
            type("Reason (optional)", "Mistake", inDialog = true)
            tap("Void", inDialog = true)
            // Stored, and the list reloaded without that movement's void action.
            eventually { voided() > done }
            noDialog()
            settle()
        }
        // Each table holds a single row, and each row carries the reason typed in the void dialog.
        for (t in tables) {
            assertEquals(t, "Mistake", rec(t).single().s("void_reason"))
        }
    }

    @Test
    fun cashAccountsCreateEditAndDelete() {
        openAccounting()
        tap("Cash accounts")
        tap("＋ Add account")
        type("Name", "Till", inDialog = true)
        type("Opening balance", "50", inDialog = true)
        tap("Save", inDialog = true)
        noDialog()
        see("Till")
        // Tapping the row opens its edit dialog, where the name is replaced.
        tap("Till", substring = true)
        type("Name", "Till 2", inDialog = true)
        tap("Save", inDialog = true)
        noDialog()
        see("Till 2")
        assertTrue(rec("cash_accounts").any { it.s("name") == "Till 2" })

        // The default account is protected.
        tap("Cash box", substring = true)
        // Delete is tapped twice in dialogs. For the default account the only outcome checked is
        // this toast.
        tap("Delete", inDialog = true)
        tap("Delete", inDialog = true)
        eventually { ShadowToast.getTextOfLatestToast() == "The default account cannot be deleted" }

        // Bank is empty: it goes at once.
        tap("Bank", substring = true)
        tap("Delete", inDialog = true)
        tap("Delete", inDialog = true)
        // Deleting sets deleted_at, so the row stays in the records.
        eventually { rec("cash_accounts").single { it.s("name") == "Bank" }.s("deleted_at") != null }
        noDialog()
        settle()

        // Till 2 still holds 50: its balance goes to Cash box, then it is deleted.
        tap("Till 2", substring = true)
        tap("Delete", inDialog = true)
        tap("Delete", inDialog = true)
        see("Account has a balance")
        tap("Cash box", inDialog = true, substring = true)
        tap("Transfer and delete", inDialog = true)
        eventually { rec("cash_accounts").single { it.s("name") == "Till 2" }.s("deleted_at") != null }
        // The 50 moved is the only transfer in this test. Cash box then shows 100 + 50 = 150.00.
        assertEquals(50.0, rec("cash_transfers").single().s("amount")!!.toDouble(), 0.001)
        see("150.00")
    }

    @Test
    fun zakatConfigurationIsSavedAndStatusFollows() {
        openAccounting()
        tap("Zakat")
        see("Zakat tracking is off.")
        tap("Edit zakat settings")
        // The screen's one toggleable node switches tracking on before Nisab and rate are filled
        // in.
        compose.onNode(isToggleable()).performClick()
        type("Nisab", "50")
        type("Rate in percent", "2.5")
        tap("Save")
        see("Zakat year running since")
        // The settings table holds one row, and the flag reads back as the string true.
        val st = rec("settings").single()
        assertEquals("true", st.s("zakat_enabled"))
        assertEquals(50.0, st.s("zakat_nisab_amount")!!.toDouble(), 0.001)
        // The edit action stays available for this user, unlike in ZakatReadOnlyTest.
        see("Edit zakat settings")
    }
}

/** Without manage-settings the zakat status is read-only. */
@RunWith(AndroidJUnit4::class)
class ZakatReadOnlyTest : AppTest(email = "viewer@erp.test") {
    override fun prepare() {
        // The only permission given is view-accounting, with no manage-settings.
        ErpStandIn.addUser("Viewer", "viewer@erp.test", "secret", listOf("view-accounting"))
    }

    @Test
    fun noSettingsWithoutPermission() {
        openAccounting()
        tap("Zakat")
        see("Zakat on cash")
        // The zakat status is shown, yet no node with the edit text exists.
        compose.onNodeWithText("Edit zakat settings").assertDoesNotExist()
    }
}
