/*
 * Shows the product edit screen for a navigation entry, returning to the previous destination
 * whether the user goes back or saves.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.edit.EditProductScreen

class EditProductRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        EditProductScreen(
            onBack = { nav.popBackStack() },
            onSave = { nav.popBackStack() }
        )
    }
}
