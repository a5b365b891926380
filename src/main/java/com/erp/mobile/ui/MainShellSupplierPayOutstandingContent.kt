/*
 * Shows the supplier pay-outstanding screen for the party id in the back-stack entry, then
 * replaces it with the supplier receipt view once a receipt is posted.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.receipts.Counterparty
import com.erp.mobile.ui.receipts.PayOutstandingScreen

/**
 * Pay-Outstanding-from-supplier-statement child route. Mirrors
 * [MainShellCustomerPayOutstandingContent].
 */
class MainShellSupplierPayOutstandingContent(
    private val nav: NavHostController,
) {
    /**
     * Being an extension on AnimatedContentScope, this runs only inside a navigation destination's
     * animated content.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Nothing is shown when the entry carries no arguments.
        val id = entry.arguments?.getLong("id") ?: return@invoke
        // Posting receipt 42 pops this screen, then opens "receipt/supplier/42".
        PayOutstandingScreen(
            counterparty = Counterparty.SUPPLIER,
            partyId = id,
            onBack = { nav.popBackStack() },
            onCreated = { receiptId ->
                nav.popBackStack()
                nav.navigate("receipt/supplier/$receiptId")
            },
        )
    }
}
