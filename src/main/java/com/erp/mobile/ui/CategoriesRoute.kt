/*
 * Shows the categories screen as a navigation destination, with back popping the back stack.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.categories.CategoriesScreen

internal class CategoriesRoute(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on nav so the screen gets the same lambda across recompositions; the trailing Unit
        // makes it return Unit rather than popBackStack's Boolean.
        val onBack = remember(nav) { { nav.popBackStack(); Unit } }
        CategoriesScreen(onBack = onBack)
    }
}
