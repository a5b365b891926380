/*
 * Shows one customer's report detail for the back-stack entry's id argument and turns its actions
 * into navigation. Back pops the stack, and sale and receipt taps open their detail routes.
 * Payment is offered only to users allowed to manage sales.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.reports.CustomerReportDetailScreen

internal class CustomerReportDetailDestination(
    private val nav: NavHostController,
    private val user: User?,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Without an arguments bundle the function returns and nothing is drawn.
        val id = entry.arguments?.getLong("id") ?: return
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        // With no user, or a user lacking the permission, null is passed instead of a pay
        // callback.
        val onPay = if (user?.can("manage-sales") == true)
            remember(nav) { { customerId: Long -> nav.navigate("pay-outstanding/customer/$customerId") } } else null
        val onSaleClick = remember(nav) { { saleId: Long -> nav.navigate("sale-detail/$saleId") } }
        val onReceiptClick = remember(nav) { { receiptId: Long -> nav.navigate("receipt/customer/$receiptId") } }
        CustomerReportDetailScreen(id, onBack, onPay, onSaleClick, onReceiptClick)
    }
}
