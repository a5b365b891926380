/*
 * Reads a product id from the navigation entry, shows that product's details and routes its edit
 * action to the product edit destination.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.products.ProductDetailScreen

class ProductDetailRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Composes nothing when the entry carries no argument bundle at all.
        val id = entry.arguments?.getLong("id") ?: return
        ProductDetailScreen(
            productId = id,
            onEdit = { nav.navigate("product-edit/$id") },
        )
    }
}
