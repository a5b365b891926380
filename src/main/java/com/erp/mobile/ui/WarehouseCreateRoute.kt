package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.screens.WarehouseCreateScreen

// Destination content for the warehouse-create route; both callbacks pop back.
internal fun WarehouseCreateRoute(nav: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
    val onClose: () -> Unit = remember(nav) { { nav.popBackStack() } }
    WarehouseCreateScreen(onBack = onBack, onClose = onClose)
}
