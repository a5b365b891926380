package com.erp.mobile.parties

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith

/** A customer's unpaid invoices, reached from the receivables list; the pay action needs manage-sales. */
@RunWith(AndroidJUnit4::class)
class CustomerReceivablesTest : AppTest() {
    override fun prepare() { seedReceivables() }

    @Test
    fun unpaidInvoicesWithThePayAction() {
        openFromDrawer("Receivables")
        scrollTap("Acme Trading")
        waitForText("Total due")
        waitForText("250.00") // 100 unpaid + 150 left of 200
        compose.onNode(hasText("Collect payment", substring = true) and hasClickAction()).assertExists()
        scrollTo("INV-000001")
        scrollTo("25% paid")
    }
}

/** The same screen for a clerk without manage-sales (reached from the accounting hub): no pay action. */
@RunWith(AndroidJUnit4::class)
class CustomerReceivablesReadOnlyTest : AppTest(email = "clerk@erp.test") {
    override fun prepare() {
        seedReceivables()
        ErpStandIn.addUser("Clerk", "clerk@erp.test", "secret", listOf("view-dashboard", "view-accounting", "view-customers"))
    }

    @Test
    fun noPayActionWithoutManageSales() {
        openFromDrawer("Accounting")
        scrollTap("Money owed")
        scrollTap("Acme Trading")
        waitForText("Total due")
        compose.onNode(hasText("Collect payment", substring = true)).assertDoesNotExist()
    }
}

/** Acme Trading owes 250 on two invoices: 100 unpaid and 200 with 50 paid; returns its id. */
fun seedReceivables(): Long {
    val stock = Parties.stock()
    val acme = Parties.customer("Acme Trading", "0501234567")
    Parties.sale(stock, acme, 10)
    Parties.sale(stock, acme, 20, paid = 50)
    return acme
}
