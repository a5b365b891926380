/*
 * Builds the warehouse edit destination from the entry's id argument, where back pops one entry
 * and finishing pops two.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.screens.WarehouseEditScreen

internal class WarehouseEditComposable(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val arguments = entry.arguments ?: return
        val id: Long = arguments.getLong("id")
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        // Pops two back stack entries when editing is done.
        val onDone: () -> Unit = remember(nav) {
            {
                // When edit was opened from the warehouse detail screen, the second pop also
                // leaves that detail entry, returning past it.
                nav.popBackStack(); nav.popBackStack()
            }
        }
        WarehouseEditScreen(id, onBack, onDone)
    }
}
