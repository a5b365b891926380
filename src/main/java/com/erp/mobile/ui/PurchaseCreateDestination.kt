/*
 * Shows the purchase creation screen and turns its callbacks into navigation. Back pops the back
 * stack. Adding a supplier pushes supplier-create on top. Opening a saved purchase replaces this
 * form with that purchase's detail.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.create.PurchaseCreateScreen

internal class PurchaseCreateDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onBack = remember(nav) { { nav.popBackStack(); Unit } }
        // Popping before navigating removes the create form, so back from the detail skips it. For
        // example, id 42 with openPayment true goes to purchase-detail/42?openPayment=1, and with
        // false goes to purchase-detail/42.
        val onOpenPurchaseDetail = remember(nav) { { purchaseId: Long, openPayment: Boolean ->
            nav.popBackStack()
            val route = if (openPayment) "purchase-detail/$purchaseId?openPayment=1" else "purchase-detail/$purchaseId"
            nav.navigate(route)
        } }
        // Nothing is popped here, so coming back from supplier creation returns to this form.
        val onOpenSupplierCreate = remember(nav) { { nav.navigate("supplier-create"); Unit } }
        PurchaseCreateScreen(onBack = onBack, onOpenPurchaseDetail = onOpenPurchaseDetail, onOpenSupplierCreate = onOpenSupplierCreate)
    }
}
