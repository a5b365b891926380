package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.categories.ExpenseCategoriesScreen

// Destination content for the expense categories route.
internal fun ExpenseCategoriesRoute(nav: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
    ExpenseCategoriesScreen(onBack = onBack)
}
