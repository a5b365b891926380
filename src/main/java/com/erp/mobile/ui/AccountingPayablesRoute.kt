package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.accounting.AccountingPayablesScreen

/**
 * Accounting payables route.
 *
 * Paying a supplier opens the outstanding-payment screen for that supplier.
 */
internal class AccountingPayablesRoute(private val nav: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // The supplier id goes straight into the route path, so an id of 42 opens
        // "pay-outstanding/supplier/42".
        AccountingPayablesScreen(
            onPaySupplier = { id: Long -> nav.navigate("pay-outstanding/supplier/$id") },
        )
    }
}
