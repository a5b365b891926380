package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.accounting.AccountingProfitLossScreen
import com.erp.mobile.ui.accounting.AccountingReceivablesScreen
import com.erp.mobile.ui.accounting.AccountingSalesScreen
import com.erp.mobile.ui.accounting.AccountingScreen
import com.erp.mobile.ui.accounting.AccountingTreasuryScreen

/** Accounting hub route; each tile pushes its route on top of the hub. */
internal class AccountingRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        AccountingScreen(onNavigate = { route -> nav.navigate(route) })
    }
}

/** Sales and profit series route. */
internal class AccountingSalesRoute {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        AccountingSalesScreen()
    }
}

/** Profit and loss route. */
internal class AccountingProfitLossRoute {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        AccountingProfitLossScreen()
    }
}

/** Receivables route; a customer opens that customer's unpaid invoices. */
internal class AccountingReceivablesRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        AccountingReceivablesScreen(onOpenCustomer = { id: Long -> nav.navigate("customer-receivables/$id") })
    }
}

/**
 * Treasury route. Users with `manage-accounting` (or super-admins) may record and void movements.
 * A movement opens its sale or purchase; expenses open the expense list. Cash transfers have no
 * screen of their own.
 */
internal class AccountingTreasuryRoute(private val nav: NavHostController, private val user: User?) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        val canManage = user?.can("manage-accounting") == true || user?.isSuperAdmin == true
        AccountingTreasuryScreen(
            canManage = canManage,
            onOpenSale = { id -> nav.navigate("sale-detail/$id") },
            onOpenPurchase = { id -> nav.navigate("purchase-detail/$id") },
            onOpenExpense = { nav.navigate("expenses") },
            onOpenTransfer = { },
        )
    }
}
