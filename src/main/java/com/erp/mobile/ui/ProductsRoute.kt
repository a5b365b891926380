/*
 * Binds the products route to ProductsScreen and turns each of its four callbacks into a
 * navigation push.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.products.ProductsScreen

/** "products" — the catalogue; opens a product, the new-product form, categories and units. */
class ProductsRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Each callback pushes a new entry, so back returns to the catalogue. The id goes into the
        // path, as product-detail/42 for id 42.
        ProductsScreen(
            onProductClick = { id -> nav.navigate("product-detail/$id") },
            onCreate = { nav.navigate("product-create") },
            onCategories = { nav.navigate("categories") },
            onUnits = { nav.navigate("units") },
        )
    }
}
