package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.sections.InventoryScreen

/**
 * Inventory tab content. Stock-in and stock-out actions navigate via [nav];
 * [entry] is not read.
 */
class MainShellInventoryContent(
    private val nav: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // The stock-in and stock-out routes are pushed on top, so back from either returns to this
        // tab.
        InventoryScreen(
            onStockIn = { nav.navigate("stock-in") },
            onStockOut = { nav.navigate("stock-out") }
        )
    }
}
