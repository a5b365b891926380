/*
 * Shows the sale edit screen for the id in the back-stack entry's arguments. Both back and done
 * pop the back stack, so finishing an edit returns to the screen that opened it.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.edit.EditSaleScreen

internal class EditSaleDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Nothing is drawn only when the entry has no arguments bundle. Bundle.getLong gives 0 for
        // a missing key rather than null.
        val id = entry.arguments?.getLong("id") ?: return
        val onBack = remember(nav) { { nav.popBackStack(); Unit } }
        // Done does the same as back: it leaves this screen and shows the previous one.
        val onDone = remember(nav) { { nav.popBackStack(); Unit } }
        EditSaleScreen(saleId = id, onBack = onBack, onDone = onDone)
    }
}
