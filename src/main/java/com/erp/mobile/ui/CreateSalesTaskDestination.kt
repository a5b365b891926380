/*
 * Hooks the sales task form into navigation: Back pops it, and a save replaces it with the new
 * task's detail route.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.tasks.CreateSalesTaskScreen

@Composable
fun AnimatedContentScope.CreateSalesTaskDestination(
    nav: NavHostController,
    entry: NavBackStackEntry,
) {
    CreateSalesTaskScreen(
        onBack = { nav.popBackStack() },
        onSaved = { newId ->
            nav.popBackStack()
            nav.navigate("sales-task-detail/$newId")
        },
    )
}
