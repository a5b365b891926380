package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.screens.ExpenseCreateScreen

// Destination content for the expense-create route; both callbacks pop back.
internal fun ExpenseCreateRoute(nav: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
    val onClose: () -> Unit = remember(nav) { { nav.popBackStack() } }
    ExpenseCreateScreen(onBack = onBack, onClose = onClose)
}
