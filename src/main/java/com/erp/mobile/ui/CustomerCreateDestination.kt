/*
 * Shows the customer creation screen for a navigation route and goes back to the previous back
 * stack entry when the user leaves or saves.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.create.CustomerCreateScreen

class CustomerCreateDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both callbacks are remembered for each controller, so recomposition passes the same
        // lambdas. When this screen is opened from the sale form, popping returns to that form.
        CustomerCreateScreen(
            onNavigateBack = remember(nav) { { nav.popBackStack() } },
            onCreated = remember(nav) { { nav.popBackStack() } },
        )
    }
}
