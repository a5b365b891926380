package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.erp.mobile.ui.employees.EmployeeProfileScreen

/** Employee profile route; reads the Long `userId` argument and renders nothing without it. */
internal class EmployeeProfileRoute {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        val userId = entry.arguments?.getLong("userId") ?: return
        EmployeeProfileScreen(userId = userId)
    }
}
