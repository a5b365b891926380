/*
 * Reads the sale id and payment flag from the back-stack arguments and shows the sale detail
 * screen. Its edit and revision actions are turned into routes that embed that id.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.sales.SaleDetailScreen

internal class SaleDetailDestination(
    private val nav: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Bundle.getLong yields 0 when the key is absent, so this returns early only when the
        // entry has no arguments at all, and then nothing is composed.
        val id = entry.arguments?.getLong("id") ?: return
        // Only the exact string "1" opens payment; a missing value or "0" gives false.
        val openPayment = entry.arguments?.getString("openPayment") == "1"
        val onEdit = remember(nav, id) { { nav.navigate("edit-sale/$id"); Unit } }
        // Keyed on id so a new sale rebuilds the route; sale 42 with revision 7 navigates to
        // "revision/sale/42/7".
        val onRevision = remember(nav, id) { { revId: Long -> nav.navigate("revision/sale/$id/$revId"); Unit } }
        SaleDetailScreen(id, openPayment, onEdit, onRevision)
    }
}
