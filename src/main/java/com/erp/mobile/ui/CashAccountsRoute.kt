package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.accounting.CashAccountsScreen

/**
 * Cash / bank accounts route.
 *
 * Users with `manage-accounting` (or super-admins) may manage the accounts.
 */
internal class CashAccountsRoute(private val user: User?) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Either manage-accounting or super-admin suffices. With no user, both comparisons are
        // false, so the screen gets canManage false.
        val canManageAccounts =
            user?.can("manage-accounting") == true || user?.isSuperAdmin == true
        CashAccountsScreen(canManage = canManageAccounts)
    }
}
