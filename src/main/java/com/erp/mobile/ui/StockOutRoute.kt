package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.screens.StockOutScreen

// Destination content for the stock-out route; both callbacks pop back.
internal fun StockOutRoute(nav: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
    val onClose: () -> Unit = remember(nav) { { nav.popBackStack() } }
    StockOutScreen(onBack = onBack, onClose = onClose)
}
