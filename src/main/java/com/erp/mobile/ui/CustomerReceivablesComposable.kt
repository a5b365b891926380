/*
 * Builds the customer receivables destination from the entry's id argument. It wires back, opening
 * a sale, and a pay-outstanding route that only users allowed to manage sales receive.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.screens.CustomerReceivablesScreen

internal class CustomerReceivablesComposable(private val nav: NavHostController, private val user: User?) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // With no arguments the composable returns early and renders nothing.
        val arguments = entry.arguments ?: return
        val id = arguments.getLong("id")
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        val onSaleClick = remember(nav) { { saleId: Long -> nav.navigate("sale-detail/$saleId") } }
        // A null user or one lacking the permission yields null, so the screen gets no
        // pay-outstanding callback; otherwise customer 42 navigates to
        // pay-outstanding/customer/42.
        val onPayOutstanding = if (user?.can("manage-sales") == true) {
            remember(nav) { { customerId: Long -> nav.navigate("pay-outstanding/customer/$customerId") } }
        } else {
            null
        }
        CustomerReceivablesScreen(id, onBack, onSaleClick, onPayOutstanding)
    }
}
