/*
 * Shows the customer report list and turns its callbacks into navigation: back pops the stack, and
 * choosing a customer pushes that customer's detail route.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.reports.CustomerReportsScreen

/**
 * Customer report list route.
 *
 * Opening a customer navigates to that customer's report detail.
 */
internal class CustomerReportsRoute(private val nav: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // The customer id goes into the path, so id 42 gives "customer-report-detail/42".
        CustomerReportsScreen(
            onBack           = { nav.popBackStack() },
            onOpenCustomer   = { id: Long -> nav.navigate("customer-report-detail/$id") },
        )
    }
}
