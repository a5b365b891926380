/*
 * Exposes the transfer list as a navigation destination whose callbacks route to one transfer's
 * detail or to the create screen.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.transfers.TransfersScreen

internal class TransfersComposable(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A transfer id of 7 navigates to transfer-detail/7, and both lambdas are remembered per
        // nav controller.
        val onTransferClick = remember(nav) { { id: Long -> nav.navigate("transfer-detail/$id") } }
        val onCreateTransfer = remember(nav) { { nav.navigate("transfer-create") } }
        TransfersScreen(onTransferClick, onCreateTransfer)
    }
}
