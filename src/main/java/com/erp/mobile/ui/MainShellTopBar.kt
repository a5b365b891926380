/*
 * Draws the shared center-aligned top app bar for the current destination, or draws nothing when
 * the destination's route starts with one of the prefixes whose screens draw their own bar. The
 * route is read from the back stack as observable state, so the bar recomposes after each
 * navigation. Otherwise the route is mapped to a title string resource, a menu button opens the
 * drawer through the given coroutine scope, and MainShellTopBarActions supplies the trailing scan
 * button using the shared launcher.
 */
package com.erp.mobile.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.erp.mobile.R
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.CoroutineScope

/** CenterAlignedTopAppBar — skipped on route prefixes that own their top bar. */
class MainShellTopBar(
    private val nav: NavHostController,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val productLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
) {
    @Composable
    operator fun invoke() {
        // Because this is collected as state, any navigation change recomposes the bar with the
        // new entry.
        val entry by nav.currentBackStackEntryAsState()
        // With no entry or no route, the route is empty, which matches no prefix and no title
        // branch, so the bar shows the app name.
        val currentRoute = entry?.destination?.route ?: ""
        // Matching is by prefix on the route pattern, so one entry also covers any route pattern
        // with arguments after it. The list is rebuilt on each recomposition.
        val ownsTopBarPrefixes = listOf(
            "product-edit", "customer-edit", "supplier-edit",
            "edit-sale", "edit-purchase", "revision",
            "scan-result", "login", "expense-create",
            "receipt/customer", "receipt/supplier",
            "pay-outstanding/customer", "pay-outstanding/supplier",
            "transfer-task-create", "transfer-task-detail",
            "sales-task-create", "sales-task-detail",
            "stock-in", "stock-out",
            "warehouse-detail", "warehouse-edit", "warehouse-create",
            "customer-report-detail", "supplier-report-detail",
        )
        // This check runs before the title mapping, so "product-edit/{id}" returns here and emits
        // nothing, while "product-detail/{id}" falls through and gets the products title.
        val ownsTopBar = ownsTopBarPrefixes.any { currentRoute.startsWith(it) }
        if (ownsTopBar) return
        // Branches are tried in order and the first match wins. Exact comparisons cover fixed
        // routes, and startsWith covers routes that carry arguments. Several routes share a title;
        // for example, "settings-locks" shows the settings title and "reports-hub" shows the
        // reports title.
        val titleRes = when {
            currentRoute == "dashboard" -> R.string.nav_dashboard
            currentRoute == "products" -> R.string.nav_products
            currentRoute == "product-create" -> R.string.new_product
            currentRoute.startsWith("product-detail") -> R.string.nav_products
            currentRoute == "inventory" -> R.string.nav_inventory
            currentRoute == "sales" -> R.string.nav_sales
            currentRoute.startsWith("sale-detail") -> R.string.nav_sales
            currentRoute == "sale-create" -> R.string.new_sale
            currentRoute == "sales-tasks" -> R.string.nav_sales_tasks
            currentRoute == "transfer-tasks" -> R.string.nav_transfer_tasks
            currentRoute == "customers" -> R.string.nav_customers
            currentRoute == "customer-create" -> R.string.new_customer
            currentRoute == "suppliers" -> R.string.nav_suppliers
            currentRoute == "supplier-create" -> R.string.new_supplier
            currentRoute == "expenses" -> R.string.nav_expenses
            currentRoute == "purchases" -> R.string.nav_purchases
            currentRoute.startsWith("purchase-detail") -> R.string.nav_purchases
            currentRoute == "purchase-create" -> R.string.new_purchase
            currentRoute == "warehouses" -> R.string.nav_warehouses
            currentRoute == "transfers" -> R.string.nav_transfers
            currentRoute.startsWith("transfer-detail") -> R.string.nav_transfers
            currentRoute == "reports" -> R.string.nav_reports
            currentRoute == "alerts" -> R.string.nav_alerts
            currentRoute == "accounting" -> R.string.nav_accounting
            currentRoute == "accounting-sales" -> R.string.acc_sales_profit
            currentRoute == "accounting-treasury" -> R.string.acc_treasury
            currentRoute == "accounting-dues" -> R.string.acc_dues
            currentRoute == "accounting-receivables" -> R.string.acc_receivables
            currentRoute == "accounting-payables" -> R.string.acc_payables
            currentRoute == "accounting-profit-loss" -> R.string.acc_profit_loss
            currentRoute == "accounting-zakat" -> R.string.zakat
            currentRoute == "cash-accounts" -> R.string.acc_cash_accounts
            currentRoute == "whatsapp-settings" -> R.string.settings_whatsapp
            currentRoute == "settings" -> R.string.nav_settings
            currentRoute == "settings-locks" -> R.string.nav_settings
            currentRoute == "employee-performance" -> R.string.nav_employee_performance
            currentRoute.startsWith("employee-profile") -> R.string.nav_employee_performance
            currentRoute == "categories" -> R.string.nav_categories
            currentRoute == "units" -> R.string.nav_units
            currentRoute == "commissions" -> R.string.nav_commissions
            currentRoute == "connect" -> R.string.nav_connect
            currentRoute == "customer-reports" -> R.string.nav_customer_reports
            currentRoute == "supplier-reports" -> R.string.nav_supplier_reports
            currentRoute == "reports-hub" -> R.string.nav_reports
            currentRoute == "customer-receivables" -> R.string.acc_receivables
            else -> R.string.app_name // fallback
        }
        // The actions slot is a RowScope, which MainShellTopBarActions.invoke needs as its
        // receiver, hence the with block.
        CenterAlignedTopAppBar(
            title = { MainShellTopBarTitle(titleRes) },
            navigationIcon = {
                MainShellTopBarNavigation(scope, drawerState)
            },
            actions = {
                with(MainShellTopBarActions(productLauncher)) { invoke() }
            },
        )
    }
}

@Composable
internal fun MainShellTopBarTitle(titleRes: Int) {
    // The title is limited to one line, and any overflow is clipped rather than wrapped.
    Text(stringResource(titleRes), maxLines = 1)
}

/** Opens the navigation drawer. */
@Composable
internal fun MainShellTopBarNavigation(scope: CoroutineScope, drawerState: DrawerState) {
    // drawerState.open() is a suspend function, so the click launches it in the passed scope
    // instead of calling it directly.
    IconButton(onClick = { scope.launch { drawerState.open() } }) {
        drawerMenuIcon()
    }
}
