/*
 * Shows the sales-task list for the current user, turning open and create actions into navigation
 * routes. It derives whether management controls appear from the user's permissions.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.sections.SalesTasksScreen

internal class SalesTasksDestination(
    private val nav: NavHostController,
    private val user: User?
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A tapped task id is placed in the detail route, so id 5 opens "sales-task-detail/5".
        val onOpenTask = remember(nav) { { id: Long -> nav.navigate("sales-task-detail/$id"); Unit } }
        val onCreateTask = remember(nav) { { nav.navigate("sales-task-create"); Unit } }
        // Either permission is enough; a null user, or one with neither permission, gives false.
        val canManage = user?.can("manage-sales") == true || user?.can("accept-sales-tasks") == true
        SalesTasksScreen(onOpenTask, onCreateTask, canManage)
    }
}
