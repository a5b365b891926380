package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.units.UnitsScreen

/** "units" — units of measure, left by a pop of this entry. */
class UnitsRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        UnitsScreen(onBack = { nav.popBackStack() })
    }
}
