/*
 * Checks the expense screens end to end against the records ErpStandIn keeps. prepare makes one
 * sale of 3 and two categories. It also adds a rent expense of 100 and a fuel expense of 20 dated
 * 2020-01-05. The list test applies each filter after clearing the previous one, and uses
 * answerDelay to make an earlier search answer late. The commission tests derive the payout from
 * the period's eligible revenue and check that a paid period is then blocked. Other tests cover
 * categories, attachments and the performance screens.
 */
package com.erp.mobile.expenses

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.AnnotatedString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.accounting.Books
import com.erp.mobile.accounting.Books.rec
import com.erp.mobile.accounting.Books.s
import com.erp.mobile.accounting.gone
import com.erp.mobile.accounting.noDialog
import com.erp.mobile.accounting.openAccounting
import com.erp.mobile.accounting.openTile
import com.erp.mobile.accounting.see
import com.erp.mobile.accounting.settle
import com.erp.mobile.accounting.tap
import com.erp.mobile.accounting.type
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import com.erp.mobile.testing.runFor
import java.io.ByteArrayInputStream
import java.time.LocalDate
import kotlinx.serialization.json.jsonArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Expenses, expense categories, commission payouts and employee performance. */
@RunWith(AndroidJUnit4::class)
class ExpensesTest : AppTest() {
    override fun prepare() {
        Books.shop()
        Books.sale(3) // 30 of revenue for Zed, made by the admin
        val rent = Books.id(Books.post("api/expense-categories", "name" to "Rent"))
        val fuel = Books.id(Books.post("api/expense-categories", "name" to "Fuel"))
        // The rent expense sets category Rent and type rent. The fuel expense has no expense_type
        // and is the only one given a date, 2020-01-05.
        Books.post("api/expenses", "amount" to 100, "payment_method" to "cash", "category_id" to rent, "expense_type" to "rent", "vendor" to "Landlord")
        Books.post("api/expenses", "amount" to 20, "payment_method" to "cash", "category_id" to fuel, "vendor" to "Shell", "expense_date" to "2020-01-05")
    }

    private fun openExpenses() {
        openAccounting()
        tap("Expenses")
        see("Landlord")
    }

    /** Each filter starts its own request; the last one is let finish before the list is read. */
    private fun only(shown: String, hidden: String) {
        settle()
        see(shown)
        gone(hidden)
    }

    private fun clearFilters() {
        // Clearing brings back the unfiltered list, which must show the rent expense again.
        tap("✕ Clear")
        settle()
        see("Landlord")
    }

    @Test
    fun listFiltersAndSummary() {
        openExpenses()
        // The rent expense of 100 is listed as -100.00, and "2 total" counts both expenses.
        see("-100.00")
        see("2 total")
        // A search typed over an earlier one keeps its own answer, though the earlier one comes last.
        ErpStandIn.answerDelay = { if ("search=Landlord" in it) 1_500 else 0 }
        type("Search", "Landlord")
        // The search field is found by the text it now holds, Landlord, and its whole content is
        // replaced.
        type("Landlord", "Shell")
        // The 2 500 ms run covers the 1 500 ms delay on the earlier search, so its late answer has
        // arrived before the list is read.
        compose.runFor(2_500)
        see("-20.00") // Shell's row, below the fold
        only("Shell", "Landlord")
        clearFilters()
        tap("Fuel")
        only("Shell", "Landlord")
        clearFilters()
        // Under General only the fuel expense remains, the one posted without an expense_type.
        tap("General")
        only("Shell", "Landlord")
        clearFilters()
        // Only the fuel expense is dated inside 2020, so the range hides the rent expense.
        type("From", "2020-01-01")
        type("To", "2020-12-31")
        tap("OK")
        only("Shell", "Landlord")
    }

    @Test
    fun recordExpenseWithAttachmentAfterValidation() {
        openExpenses()
        tap("＋ New expense")
        // Saving with no amount is refused, and the form stays open.
        tap("Save")
        see("Enter a valid amount")
        type("Amount", "12")
        type("Vendor", "Stationer")
        tap("📎 Attach proof")
        val uri = Uri.parse("content://com.erp.mobile.test/bill.pdf")
        // The picked file is a 32-byte stream registered for this content Uri.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(32)))
        // The picker the app started is answered directly with the Uri as its result data.
        shadowOf(compose.activity).let { it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        see("bill.pdf")
        tap("Save")
        eventually { rec("expenses").any { it.s("vendor") == "Stationer" } }
        val e = rec("expenses").single { it.s("vendor") == "Stationer" }
        assertEquals(12.0, e.s("amount")!!.toDouble(), 0.001)
        // The saved expense carries the one attached file.
        assertEquals(1, e["attachments"]!!.jsonArray.size)
    }

    @Test
    fun commissionExpenseUsesThePeriodInfo() {
        openExpenses()
        tap("＋ New expense")
        tap("Commission")
        tap("Customer *", substring = true)
        tap("Zed")
        see("30.00") // eligible revenue of the period
        // A date the user is typing is not replaced by the period the server answers with.
        val to = hasSetTextAction() and hasText("To")
        // The field is found by its label text To, combined with the ability to set text.
        compose.onNode(to).performTextReplacement("1") // not a date yet: no period, no revenue
        gone("30.00")
        compose.onNode(to).performTextClearance() // the server answers with a period ending today
        see("30.00")
        compose.onNode(to).assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString("")))
        compose.onNode(to).performTextReplacement(LocalDate.now().toString())
        // 5 % of the 30.00 eligible revenue gives 1.5, which is checked after the save.
        tap("5 %")
        tap("Save")
        see("Commission")
        eventually { rec("commission_payouts").size == 1 }
        assertEquals(1.5, rec("commission_payouts").single().s("commission_amount")!!.toDouble(), 0.001)
        // The paid period is now blocked for the next commission.
        tap("＋ New expense")
        tap("Commission")
        tap("Customer *", substring = true)
        tap("Zed")
        see("Already paid periods")
    }

    @Test
    fun manageExpenseCategories() {
        openExpenses()
        tap("🏷 Categories")
        tap("＋ Add category")
        type("Name", "Office", inDialog = true)
        tap("Save", inDialog = true)
        noDialog()
        see("Office")
        eventually { rec("expense_categories").any { it.s("name") == "Office" } }
        compose.onAllNodesWithContentDescription("Edit")[1].performClick() // Fuel, Office, Rent
        type("Name", "Office 2", inDialog = true)
        tap("Save", inDialog = true)
        noDialog()
        see("Office 2")
        // After the rename the order is Fuel, Office 2, Rent, so index 1 is still the renamed
        // category.
        compose.onAllNodesWithContentDescription("Delete")[1].performClick()
        tap("Delete", inDialog = true)
        // Deleting sets deleted_at, so the row stays in the records.
        eventually { rec("expense_categories").single { it.s("name") == "Office 2" }.s("deleted_at") != null }
        gone("Office 2")
    }

    @Test
    fun commissionsListLeadsToTheExpenseForm() {
        // A commission expense of 3 covering January 2020 is posted before the screen opens.
        Books.post("api/expenses", "amount" to 3, "payment_method" to "cash", "expense_type" to "commission",
            "commission_customer_id" to Books.zed, "commission_from" to "2020-01-01", "commission_to" to "2020-01-31")
        openExpenses()
        tap("💰 Commissions")
        see("2020-01-01 — 2020-01-31")
        see("3.00")
        // The pay action leads to the expense form, recognised by its Expense type field.
        tap("💰 Pay a commission")
        see("Expense type")
    }

    @Test
    fun leaderboardAndProfile() {
        openTile("Employee performance")
        // 30.00 is the revenue of the sale of 3 made in prepare.
        see("30.00")
        tap("This year")
        // The user's row opens a profile showing the account's email and lifetime figures.
        tap("Admin", substring = true)
        see("admin@erp.test")
        see("Lifetime")
    }
}
