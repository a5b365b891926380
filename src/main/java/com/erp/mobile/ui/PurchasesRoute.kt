package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.sections.PurchasesScreen

/**
 * Opening a purchase embeds its id in the route; creating one uses the argument-free create route.
 */
internal class PurchasesRoute(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onPurchaseClick = remember(nav) { { id: Long -> nav.navigate("purchase-detail/$id") } }
        val onCreate = remember(nav) { { nav.navigate("purchase-create") } }
        PurchasesScreen(onPurchaseClick = onPurchaseClick, onCreate = onCreate)
    }
}
