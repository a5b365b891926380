/*
 * Shows the employee leaderboard and turns a tap on an employee into navigation to that employee's
 * profile destination.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.employees.EmployeeLeaderboardScreen

class EmployeeLeaderboardRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        EmployeeLeaderboardScreen(
            onEmployeeClick = { userId ->
              nav.navigate("employee-profile/$userId")
            },
        )
    }
}
