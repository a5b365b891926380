package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.settings.SectionLocksScreen

/**
 * The "Section locks" child route of the settings screen; back pops via [nav].
 */
class MainShellSectionLocksContent(
    private val nav: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Back pops this route and returns to whichever entry lies below it.
        SectionLocksScreen(onBack = { nav.popBackStack() })
    }
}
