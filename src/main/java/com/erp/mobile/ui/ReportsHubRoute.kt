/*
 * Shows the reports hub and maps each of its three links to a fixed route string pushed onto the
 * navigation back stack.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.reports.ReportsHubScreen

/**
 * Reports hub route.
 *
 * Links to the customer and supplier reports.
 */
internal class ReportsHubRoute(private val nav: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Each tap pushes a new entry without popping, so the hub stays beneath the opened report.
        ReportsHubScreen(
            onCustomers = { nav.navigate("customer-reports") },
            onSuppliers = { nav.navigate("supplier-reports") },
            onGeneral = { nav.navigate("reports") },
        )
    }
}
