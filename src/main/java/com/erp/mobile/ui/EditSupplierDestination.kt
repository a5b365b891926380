/*
 * Supplies the edit-supplier route's content, wiring the edit screen's back and close actions to
 * the navigation controller.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.edit.EditSupplierScreen

internal class EditSupplierDestination(
    private val nav: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both callbacks pop the current back-stack entry, so back and close return to the same
        // screen; keying on nav keeps each lambda stable across recompositions.
        val onBack = remember(nav) { { nav.popBackStack(); Unit } }
        val onClose = remember(nav) { { nav.popBackStack(); Unit } }
        EditSupplierScreen(onBack, onClose)
    }
}
