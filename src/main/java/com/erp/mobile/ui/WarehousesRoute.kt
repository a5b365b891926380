package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.sections.WarehousesScreen

// Destination content for the warehouses list; each callback navigates to its route.
internal fun WarehousesRoute(nav: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onWarehouseClick: (Long) -> Unit = remember(nav) { { id: Long -> nav.navigate("warehouse-detail/$id") } }
    val onStockIn: () -> Unit = remember(nav) { { nav.navigate("stock-in") } }
    val onStockOut: () -> Unit = remember(nav) { { nav.navigate("stock-out") } }
    val onTransfers: () -> Unit = remember(nav) { { nav.navigate("transfers") } }
    val onCreate: () -> Unit = remember(nav) { { nav.navigate("warehouse-create") } }
    WarehousesScreen(onWarehouseClick = onWarehouseClick, onStockIn = onStockIn, onStockOut = onStockOut, onTransfers = onTransfers, onCreate = onCreate)
}
