/*
 * Reads the task id from the back stack entry's arguments and shows that transfer task's detail
 * screen, with Back popping it.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.tasks.TransferTaskDetailScreen

@Composable
fun AnimatedContentScope.TransferTaskDetailDestination(
    nav: NavHostController,
    entry: NavBackStackEntry,
) {
    // If the entry has no arguments bundle, nothing is composed; a bundle lacking the key makes
    // getLong return 0.
    val id = entry.arguments?.getLong("id") ?: return
    TransferTaskDetailScreen(
        id = id,
        onBack = { nav.popBackStack() },
    )
}
