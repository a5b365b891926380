/*
 * Renders the transfer task list destination, wiring open and create to navigation and deciding
 * whether the user may manage tasks.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.sections.TransferTasksScreen

/** "transfer-tasks" — transfer task list. Managing requires manage-transfers or accept-transfer-tasks. */
class MainShellTransferTasksRoute(
    private val nav: NavHostController,
    private val user: User?,
) {
    @Composable
        fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Task ids go straight into the path, so "transfer-task-detail/42" opens task 42.
        val onOpen = { id: Long -> nav.navigate("transfer-task-detail/$id") }
        val onCreate = { nav.navigate("transfer-task-create") }
        // Either permission is enough. A null user makes both checks false, so canManage is false.
        val canManage = user?.can("manage-transfers") == true ||
            user?.can("accept-transfer-tasks") == true
        TransferTasksScreen(
            onOpen = onOpen, onCreate = onCreate,
            canManage = canManage
        )
    }
}
