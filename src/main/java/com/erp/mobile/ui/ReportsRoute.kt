/*
 * Draws the general report screen for its navigation entry; the animation scope and the entry are
 * not used.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.erp.mobile.ui.reports.ReportsScreen

/** General report route. */
internal class ReportsRoute {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        ReportsScreen()
    }
}
