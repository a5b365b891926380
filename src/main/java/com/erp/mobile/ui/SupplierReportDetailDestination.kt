/*
 * Shows one supplier's report detail for the entry's id argument. Back pops the stack, and users
 * allowed to manage purchases also get a callback that opens the supplier's outstanding-payment
 * route.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.reports.SupplierReportDetailScreen

internal class SupplierReportDetailDestination(
    private val nav: NavHostController,
    private val user: User?,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing arguments bundle ends the call before the screen is composed.
        val id = entry.arguments?.getLong("id") ?: return
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        // A null user or a missing permission leaves onPay null, e.g. supplier 5 otherwise opens
        // pay-outstanding/supplier/5.
        val onPay = if (user?.can("manage-purchases") == true)
            remember(nav) { { supplierId: Long -> nav.navigate("pay-outstanding/supplier/$supplierId") } } else null
        SupplierReportDetailScreen(id, onBack, onPay)
    }
}
