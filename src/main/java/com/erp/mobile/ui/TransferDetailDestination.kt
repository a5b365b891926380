package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.transfers.TransferDetailScreen

/** "transfer-detail/{id}", opened from the transfers list; back is the shell's. */
@Composable
fun AnimatedContentScope.TransferDetailDestination(
    nav: NavHostController,
    entry: NavBackStackEntry,
) {
    // As the other detail destinations: only a null arguments bundle skips the screen.
    val id = entry.arguments?.getLong("id") ?: return
    TransferDetailScreen(id = id)
}
