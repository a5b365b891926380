/*
 * Shows the zakat screen and decides from the current user whether it offers settings management.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.accounting.ZakatScreen

/**
 * Zakat route.
 *
 * Users with manage-settings or super-admins get the settings access.
 */
internal class ZakatRoute(private val user: User?) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // A null user makes both checks false, so it gets no settings access; either the
        // permission or super-admin status alone is enough.
        val canManageSettings =
            user?.can("manage-settings") == true || user?.isSuperAdmin == true
        ZakatScreen(canManageSettings = canManageSettings)
    }
}
