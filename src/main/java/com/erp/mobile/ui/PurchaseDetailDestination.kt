/*
 * Reads a purchase id and a payment flag from the back stack entry's arguments and shows the
 * purchase detail screen. Its edit and revision callbacks become navigations to routes that embed
 * that id.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.purchases.PurchaseDetailScreen

class PurchaseDetailDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the entry has no arguments bundle, the function returns without composing anything.
        val id = entry.arguments?.getLong("id") ?: return
        // Only the exact string "1" turns the payment flow on. A missing value, or any other
        // value, gives false.
        val openPaymentFlow = entry.arguments?.getString("openPayment") == "1"
        // Keyed on id as well as nav, so a new id produces a lambda that captures it. For example,
        // id 42 navigates to "edit-purchase/42".
        val navigateEditTransaction = remember(nav, id) {
            { nav.navigate("edit-purchase/$id") }
        }
        // For example, id 42 with revId 7 navigates to "revision/purchase/42/7".
        val navigateRevisionDetail = remember(nav, id) {
            { revId: Long -> nav.navigate("revision/purchase/$id/$revId") }
        }
        PurchaseDetailScreen(
            id,
            openPaymentFlow = openPaymentFlow,
            onEditTransaction = navigateEditTransaction,
            onOpenRevisionDetail = navigateRevisionDetail,
        )
    }
}
