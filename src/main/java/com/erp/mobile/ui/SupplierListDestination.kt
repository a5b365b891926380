/*
 * Shows the supplier list and turns its create and edit actions into navigations. Create goes to
 * the supplier creation route, and edit goes to an edit route that carries the chosen supplier id.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.sections.SuppliersScreen

class SupplierListDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry) {
        // Remembered on nav, so SuppliersScreen gets the same lambdas across recompositions.
        val onCreateSupplier = remember(nav) { { nav.navigate("supplier-create") } }
        // For example, id 9 navigates to "supplier-edit/9".
        val onOpenSupplierEdit = remember(nav) { { id: Long -> nav.navigate("supplier-edit/$id") } }
        SuppliersScreen(
            onCreateSupplier = onCreateSupplier,
            onOpenSupplierEdit = onOpenSupplierEdit,
        )
    }
}
