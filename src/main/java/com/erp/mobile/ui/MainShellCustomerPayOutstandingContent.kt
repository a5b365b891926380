package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.receipts.Counterparty
import com.erp.mobile.ui.receipts.PayOutstandingScreen

/**
 * Pay-Outstanding-from-customer-statement child route. The pay-push lambda forwards the
 * freshly-posted receipt into the read-only receipt view (customer counterparty), so the
 * freshly-posted doc opens in its receipt view.
 */
class MainShellCustomerPayOutstandingContent(
    private val nav: NavHostController,
) {
    /**
     * If a bundle is present but has no "id" key, getLong yields 0 instead of returning early.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Nothing is shown when the entry carries no arguments.
        val id = entry.arguments?.getLong("id") ?: return@invoke
        // onCreated pops this screen before pushing the receipt, so back from the receipt skips the
        // settled pay screen. Reversing the order would pop the receipt.
        PayOutstandingScreen(
            counterparty = Counterparty.CUSTOMER,
            partyId = id,
            onBack = { nav.popBackStack() },
            onCreated = { receiptId ->
                nav.popBackStack()
                nav.navigate("receipt/customer/$receiptId")
            },
        )
    }
}
