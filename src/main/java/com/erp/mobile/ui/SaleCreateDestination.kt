/*
 * Shows the sale creation screen and routes its outcomes. Back pops the form, a created sale
 * replaces the form with that sale's detail route, and adding a customer pushes the customer
 * creation route.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.create.SaleCreateScreen

class SaleCreateDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SaleCreateScreen(
            onNavigateBack = remember(nav) { { nav.popBackStack() } },
            onSaleCreated = remember(nav) {
                { saleId: Long, openPaymentFlow: Boolean ->
                    nav.popBackStack()
                    // The form is popped before this navigation, so going back from the detail
                    // screen skips the finished form. For example, saleId 15 gives
                    // "sale-detail/15?openPayment=1" with the flag set, or "sale-detail/15"
                    // without it.
                    val route =
                        if (openPaymentFlow) "sale-detail/$saleId?openPayment=1" else "sale-detail/$saleId"
                    nav.navigate(route)
                }
            },
            onRequestAddCustomer = remember(nav) { { nav.navigate("customer-create") } },
        )
    }
}
