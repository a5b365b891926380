/*
 * Opens the receipt detail screen for a customer receipt whose id comes from the navigation entry,
 * with voiding gated by the current user's permissions.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.receipts.Counterparty
import com.erp.mobile.ui.receipts.ReceiptDetailScreen

class ReceiptDetailCustomerRoute(private val nav: NavHostController, private val user: User?) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Composes nothing when the entry carries no argument bundle.
        val id = entry.arguments?.getLong("id") ?: return
        // canVoid is true only for a user holding manage-accounting or flagged super admin; a null
        // user makes both null-safe checks false.
        ReceiptDetailScreen(counterparty = Counterparty.CUSTOMER, receiptId = id, onBack = { nav.popBackStack() }, canVoid = user?.can("manage-accounting") == true || user?.isSuperAdmin == true)
    }
}
