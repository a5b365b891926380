/*
 * Renders the dashboard destination and turns its scan and navigation callbacks into
 * NavHostController calls, passing the user through unchanged.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.dashboard.DashboardScreen

/** "dashboard" — home ([DashboardScreen]). */
class MainShellDashboardRoute(
    private val user: User?,
    private val nav: NavHostController,
) {
    @Composable
        fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // URL-encoding keeps slashes or spaces in a scanned code from breaking the route path, so
        // "A/1 B" becomes "A%2F1+B".
        val onScan = { code: String ->
            nav.navigate("scan-result/auto/${java.net.URLEncoder.encode(code, "UTF-8")}")
        }
        val onNavigate = { route: String ->
            nav.navigate(route) {
                popUpTo(nav.graph.startDestinationId) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
        DashboardScreen(user = user, onScan = onScan, onNavigate = onNavigate)
    }
}
