/*
 * Connects the customer list to navigation: adding pushes the create route, and opening a customer
 * pushes its edit route with the id embedded in the path.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.sections.CustomersScreen

@Composable
fun AnimatedContentScope.CustomersDestination(
    nav: NavHostController,
    entry: NavBackStackEntry,
) {
    CustomersScreen(
        onAddCustomer = { nav.navigate("customer-create") },
        onOpenCustomer = { id -> nav.navigate("customer-edit/$id") },
    )
}
