/*
 * Shows the sales list for the current user, sending a tapped sale to its detail destination and
 * the create action to the sale creation destination.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.sales.SalesScreen

class SalesRoute(private val user: User?, private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        SalesScreen(
            onSaleClick = { nav.navigate("sale-detail/$it") },
            onCreate = { nav.navigate("sale-create") },
            user = user
        )
    }
}
