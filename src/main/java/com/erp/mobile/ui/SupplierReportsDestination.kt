/*
 * Shows the supplier reports list and turns its callbacks into navigation: back pops the stack,
 * and tapping a supplier opens that supplier's report detail route.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.reports.SupplierReportsScreen

internal class SupplierReportsDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        // Tapping supplier 7 navigates to supplier-report-detail/7.
        val onDetail = remember(nav) { { id: Long -> nav.navigate("supplier-report-detail/$id") } }
        SupplierReportsScreen(onBack = onBack, onSupplierClick = onDetail)
    }
}
