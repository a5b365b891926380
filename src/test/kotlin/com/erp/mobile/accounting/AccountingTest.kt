package com.erp.mobile.accounting

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.testing.AppTest
import java.time.LocalDate
import org.junit.Test
import org.junit.runner.RunWith

/** Accounting hub, sales series, P&L, receivables, payables and dues, all from the stand-in's records. */
@RunWith(AndroidJUnit4::class)
class AccountingTest : AppTest() {
    override fun prepare() = Books.shop()

    @Test
    fun hubShowsTodayAgainstYesterday() {
        Books.sale(3) // revenue 30, cost 12
        Books.sale(1, date = LocalDate.now().minusDays(1))
        openAccounting()
        // 18 = 30 - 12. Yesterday's sale is one pen at 10, and 30 against 10 is +200%.
        see("Profit 18.00")
        see("Yesterday 10.00 (+200%)")
    }

    @Test
    fun salesSeriesFollowsGranularityTierAndWarehouse() {
        Books.sale(3)
        Books.sale(2, price = 8.0, tier = "wholesale")
        Books.post("api/warehouses", "name" to "North", "code" to "N")
        openAccounting()
        tap("Sales & profit")
        see("46.00") // revenue of both sales
        tap("Daily")
        see(LocalDate.now().withDayOfYear(1).toString())
        tap("Wholesale")
        // The wholesale sale is 2 x 8 = 16. The retail 30 drops out, so 46 must disappear.
        see("16.00")
        gone("46.00")
        tap("North")
        // North was just created and has no sales.
        see("0 orders")
    }

    @Test
    fun profitAndLossSubtractsCostAndExpenses() {
        Books.sale(3)
        val rent = Books.id(Books.post("api/expense-categories", "name" to "Rent"))
        Books.post("api/expenses", "amount" to 5, "payment_method" to "cash", "category_id" to rent)
        openAccounting()
        tap("Profit & loss")
        see("NET PROFIT")
        see("13.00") // 30 - 12 - 5
        see("Rent")
        tap("Last month")
        val first = LocalDate.now().withDayOfMonth(1).minusMonths(1)
        see("$first → ${first.withDayOfMonth(first.lengthOfMonth())}") // loaded, not this month's "60.0% margin"
        // There were no sales last month; this month's 60% margin is 18 of 30.
        see("0.0% margin")
        // "All time" sends no bounds: last year's sale (revenue 10, cost 4) counts too.
        Books.sale(1, date = LocalDate.now().minusYears(1))
        tap("All time")
        // 19 = (30 + 10) - (12 + 4) - 5.
        see("19.00")
    }

    @Test
    fun duesLeadToReceivablesPayablesAndReports() {
        Books.sale(3)
        openAccounting()
        tap("Dues")
        see("30.00")
        // 30 is the unpaid sale; 400 is the unpaid purchase of 100 pens at 4.
        see("400.00")
        tap("RECEIVABLES", substring = true)
        see("Zed")
        see("1 unpaid invoices")
        back()
        tap("PAYABLES", substring = true)
        see("Acme")
        see("0–30 days")
        back()
        tap("Reports")
        see("Customer reports")
    }
}
