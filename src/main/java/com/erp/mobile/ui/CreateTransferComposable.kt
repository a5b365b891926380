/*
 * Wraps the transfer creation screen as a navigation destination, giving it back and cancel
 * callbacks that both pop the current back stack entry.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.transfers.CreateTransferScreen

internal class CreateTransferComposable(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered per nav controller so recomposition reuses the same lambda instead of
        // building a new one.
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        val onCancel: () -> Unit = remember(nav) { { nav.popBackStack() } }
        CreateTransferScreen(onBack, onCancel)
    }
}
