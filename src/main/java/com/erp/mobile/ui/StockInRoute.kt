/*
 * Shows the stock-in screen as a navigation destination. Both back and done pop the back stack, so
 * finishing returns to the screen that opened it.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.screens.StockInScreen

internal class StockInRoute(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each callback is remembered against nav, so the screen gets the same lambda objects
        // across recompositions.
        val onBack = remember(nav) { { nav.popBackStack(); Unit } }
        val onDone = remember(nav) { { nav.popBackStack(); Unit } }
        StockInScreen(onBack = onBack, onDone = onDone)
    }
}
