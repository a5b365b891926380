/*
 * Builds the warehouse detail destination from the entry's id argument and gives the screen
 * callbacks for going back, editing this warehouse and opening a product.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.screens.WarehouseDetailScreen

// ── Warehouse detail ──────────────────────────────────────────
internal class WarehouseDetailComposable(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val arguments = entry.arguments ?: return
        // Bundle.getLong returns 0 when the key is absent.
        val id: Long = arguments.getLong("id")
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        // Keyed on id as well as nav because the lambda captures the id; warehouse 5 opens
        // warehouse-edit/5.
        val onEdit = remember(nav, id) { { nav.navigate("warehouse-edit/$id") } }
        val onProductClick = remember(nav) { { productId: Long -> nav.navigate("product-detail/$productId") } }
        WarehouseDetailScreen(id, onBack, onEdit, onProductClick)
    }
}
