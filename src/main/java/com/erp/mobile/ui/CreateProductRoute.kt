/*
 * Shows the product creation screen and leaves it by popping the navigation back stack.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.create.CreateProductScreen

internal class CreateProductRoute(private val nav: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Back and save both pop one entry, returning to the caller without passing any result
        // back.
        CreateProductScreen(
            onBack = { nav.popBackStack() },
            onSaved = {
                nav.popBackStack()
            },
        )
    }
}
