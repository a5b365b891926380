/*
 * Hooks the transfer task form into navigation: Back pops it, and a save replaces it with the new
 * task's detail route.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.tasks.CreateTransferTaskScreen

@Composable
fun AnimatedContentScope.CreateTransferTaskDestination(
    nav: NavHostController,
    entry: NavBackStackEntry,
) {
    CreateTransferTaskScreen(
        onBack = { nav.popBackStack() },
        onSaved = { newId ->
            nav.popBackStack()
            nav.navigate("transfer-task-detail/$newId")
        },
    )
}
