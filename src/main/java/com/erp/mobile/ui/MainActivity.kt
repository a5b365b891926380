/*
 * Shows the app's entry activity and its signed-in navigation shell. MainActivity reads the stored
 * language before any UI exists and builds a context in that locale. It then composes AppRoot with
 * an AppViewModel from Hilt. AppRoot switches on the view model's phase and, once ready, hands the
 * user, language and server address to MainShellScreen. MainShellScreen filters the drawer by
 * permission and declares every route of the main NavHost on one shared NavController. Picking a
 * language recreates the activity, so attachBaseContext runs again and reads the new tag.
 */
package com.erp.mobile.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AssignmentInd
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.erp.mobile.data.local.TokenStore
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.erp.mobile.R
import com.erp.mobile.domain.model.User
import com.erp.mobile.scan.PortraitCaptureActivity
import com.erp.mobile.ui.lock.AppLockGate
import com.erp.mobile.ui.lock.SectionLockGate
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import java.net.URLEncoder
import kotlinx.coroutines.launch

/**
 * The launcher activity: applies the stored language, then shows [AppRoot] in the app theme.
 */
class MainActivity : Hilt_MainActivity() {
    // The stored language is applied to the base context, so the recreate() that follows a
    // language pick comes back in the new locale (and right-to-left for Arabic).
    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before any coroutine scope or composition exists and cannot
        // suspend, so runBlocking waits for the first value the store's language flow emits. That
        // tag, such as "ar", becomes a Locale through forLanguageTag. The value is needed here,
        // before super is called, because the context handed to super is the one every resource
        // lookup of the activity goes through.
        val locale = Locale.forLanguageTag(runBlocking { TokenStore(newBase).languageFlow.first() })
        // Setting the JVM default as well means code that formats with Locale.getDefault(), and
        // not only Android resource lookups, follows the chosen language.
        Locale.setDefault(locale)
        // The configuration is copied from the incoming resources, so only the locale changes
        // while screen size, density and night mode are kept as they were.
        val config = Configuration(newBase.resources.configuration).apply { setLocale(locale) }
        // createConfigurationContext returns a new context whose resources resolve strings from
        // the locale's qualified resource folders; newBase itself is not modified.
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI is a single composition. hiltViewModel() is called here, outside any
        // NavHost, so it takes its AppViewModel from the activity's owner rather than from a
        // navigation entry.
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) { AppRoot(hiltViewModel()) }
            }
        }
    }
}

/**
 * Text scale shared down the tree; defaults to 1x with a no-op setter.
 */
val LocalTextScale: ProvidableCompositionLocal<TextScaleController> =
    staticCompositionLocalOf { TextScaleController(1f) { } }

@Composable
internal fun AppRoot(vm: AppViewModel) {
    // The lock gate wraps every phase below.
    AppLockGate {
        // Both flows are collected with lifecycle awareness: collection pauses while the activity
        // is below STARTED, and the last value stays available for recomposition.
        val phase by vm.phase.collectAsStateWithLifecycle()
        val user by vm.user.collectAsStateWithLifecycle()

        // Each phase composes a different branch. Leaving a branch disposes everything remembered
        // inside it, including its NavController, so coming back to a phase starts again at that
        // phase's single start destination.
        when (phase) {
            AppPhase.LOADING -> {
                // While LOADING there is no navigation at all, only a centered spinner filling the
                // screen.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }

            AppPhase.NEEDS_SERVER -> {
                // The connect step gets its own NavHost with a single route; this controller
                // exists only while the phase is NEEDS_SERVER.
                val nav = rememberNavController()
                NavHost(navController = nav, startDestination = "connect") {
                    composable("connect") {
                        connectScreen()
                    }
                }
            }

            // Login likewise gets a private one-route NavHost, and loginScreen is the one
            // pre-shell screen that is handed the view model itself.
            AppPhase.NEEDS_LOGIN -> {
                val nav = rememberNavController()
                NavHost(navController = nav, startDestination = "login") {
                    composable("login") {
                        loginScreen(vm)
                    }
                }
            }

            AppPhase.READY -> {
                // Language and server address are collected only in the READY branch, because
                // within this code only the shell and its settings destination read them.
                val language by vm.language.collectAsStateWithLifecycle()
                val baseUrl by vm.baseUrl.collectAsStateWithLifecycle()
                // Logout, server change and language change are passed as bound references to the
                // view model, and clearCache is wrapped in a lambda, so the shell never holds the
                // view model. A null base URL is passed on as an empty string.
                MainShellScreen(
                    user = user,
                    onLogout = vm::logout,
                    onChangeServer = vm::changeServer,
                    currentLanguage = language,
                    serverUrl = baseUrl.orEmpty(),
                    onLanguageChange = vm::setLanguage,
                    onClearCache = { vm.clearCache() },
                )
            }
        }
    }
}

// ─── The shell: navigation drawer + scaffold ───


/**
 * The signed-in shell: permission-filtered drawer, top bar with a quick scan action and the main
 * NavHost.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MainShellScreen(
    user: User?,
    onLogout: () -> Unit,
    onChangeServer: () -> Unit,
    currentLanguage: String,
    serverUrl: String,
    onLanguageChange: (String) -> Unit,
    onClearCache: () -> Unit,
) {
    // This controller belongs to the shell and is shared by the drawer, the top bar, the scan
    // launcher and the destinations below; most route factories receive it so they can navigate
    // onward.
    val nav = rememberNavController()
    // currentBackStackEntryAsState turns back-stack changes into Compose state, so the drawer's
    // selection highlight recomposes after every navigation.
    val backStackEntry by nav.currentBackStackEntryAsState()
    // The route is the pattern the destination was declared with, not the filled-in path. On a
    // product page it is "product-detail/{id}", which matches no drawer entry, so no drawer item
    // is highlighted there.
    val currentRoute = backStackEntry?.destination?.route
    // Drawer destinations; an entry is shown only when [user] holds its [permission].
    // `section` starts a new headed group in the drawer.
    val allItems = listOf(
        NavItem("dashboard",                R.string.home,                Icons.Filled.Home,                 "view-dashboard", "🏠",
            section = R.string.nav_section_overview),
        NavItem("warehouses",               R.string.nav_warehouses,      Icons.Filled.Store,                "view-warehouses", "🏬",
            section = R.string.nav_section_catalog),
        NavItem("products",                 R.string.nav_products,        Icons.Filled.Inventory2,           "view-products",   "📦"),
        NavItem("transfer-tasks",           R.string.nav_transfer_tasks,  Icons.Filled.SwapHoriz,            "accept-transfer-tasks", "📋",
            section = R.string.nav_section_tasks),
        NavItem("sales-tasks",              R.string.nav_sales_tasks,     Icons.Filled.AssignmentInd,        "accept-sales-tasks", "✅"),
        NavItem("sales",                    R.string.nav_sales,           Icons.Filled.ReceiptLong,          "view-sales",      "🧾",
            section = R.string.nav_section_commerce),
        NavItem("customers",                R.string.nav_customers,       Icons.Filled.People,               "view-customers",  "👥"),
        NavItem("accounting-receivables",   R.string.nav_receivables,     Icons.Filled.AccountBalanceWallet, "manage-sales",    "💰"),
        NavItem("suppliers",                R.string.nav_suppliers,       Icons.Filled.LocalShipping,        "view-suppliers",  "🚚"),
        NavItem("purchases",                R.string.nav_purchases,       Icons.Filled.ShoppingCart,         "view-purchases",  "🛒"),
        NavItem("employee-performance",     R.string.nav_employee_performance, Icons.Filled.EmojiEvents,     "view-employee-performance", "🏆",
            section = R.string.nav_section_team),
        NavItem("accounting",               R.string.nav_accounting,      Icons.Filled.AccountBalance,       "view-accounting", "💰",
            section = R.string.nav_section_finance),
        NavItem("alerts",                   R.string.nav_alerts,          Icons.Filled.Notifications,        "view-alerts",     "🔔",
            section = R.string.nav_section_system),
        NavItem("settings",                 R.string.nav_settings,        Icons.Filled.Settings,             "manage-settings", "⚙️"),
    )
    // The drawer starts closed each time the shell enters composition. This same state is closed
    // by sign-out and by drawer picks, and it is also handed to the top bar.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // This list is recomputed only when user or allItems changes. An entry passes the filter when
    // it needs no permission or when the user's can() returns true for it; with a null user, only
    // entries without a permission remain.
    val visibleItems = remember(user, allItems) {
        // Keep `section` only on the first visible item of each section so each header renders once.
        val base = allItems.filter { it.permission == null || (user?.can(it.permission) == true) }
        // Filtering runs before the section pass, so a header moves to the next visible item of
        // the list. If the user lacks "view-warehouses", the catalog header leaves with the
        // warehouses entry, and "products", which carries no section of its own, then shows under
        // the overview header.
        val sectionSeen = mutableSetOf<Int>()
        base.map { item ->
            val sec = item.section
            if (sec == null) item
            else if (sectionSeen.add(sec)) item
            else item.copy(section = null)
        }
    }
    // Drawer open and close are suspending animations, so click handlers launch them in this
    // scope, which belongs to the shell's composition.
    val scope = rememberCoroutineScope()
    // The dialog flags are kept as MutableState holders rather than delegated vars because the
    // same holders are passed to the settings destination, while the dialogs themselves are drawn
    // here from them.
    val showLanguageDialog = remember { mutableStateOf(false) }
    // Confirmation before switching servers.
    val showChangeServerDialog = remember { mutableStateOf(false) }

    // The launcher is registered during composition at the shell level, so it already exists when
    // the top bar, which receives it, starts a scan.
    val productLauncher =
        androidx.activity.compose.rememberLauncherForActivityResult(ScanContract()) { result ->
            if (result?.contents != null) {
                // The code is URL-encoded so that it fits a single segment of
                // "scan-result/{mode}/{code}". For example, "A/B 1" becomes "A%2FB+1", so its
                // slash no longer splits the route. This launcher always sends the mode "auto".
                val code = URLEncoder.encode(result.contents, "UTF-8")
                nav.navigate("scan-result/auto/$code")
            }
        }

    // Recreate the activity shortly after a language pick so the new locale applies.
    if (showLanguageDialog.value) {
        // LocalContext is read during composition because the onSelect callback runs later,
        // outside composition. The context of a setContent tree is the hosting activity, which the
        // as? cast checks for.
        val context = androidx.compose.ui.platform.LocalContext.current
        LanguageDialog(
            current = currentLanguage,
            onSelect = { code ->
                onLanguageChange(code)
                showLanguageDialog.value = false
                (context as? Activity)?.window?.decorView?.postDelayed({
                    // The code is stored first, then the dialog closes, and recreate is posted 200
                    // ms later on the window's decor view. The recreate therefore runs on the main
                    // thread after the dialog has left composition. runCatching swallows any
                    // exception thrown by recreate.
                    runCatching { (context as Activity).recreate() }
                }, 200)
            },
            onDismiss = { showLanguageDialog.value = false },
        )
    }
    // "Change server" confirmation.
    if (showChangeServerDialog.value) {
        // Confirming clears the flag before onChangeServer runs. Dismissing, the back gesture and
        // an outside tap only clear the flag.
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { showChangeServerDialog.value = false },
            confirmButton = {
                androidx.compose.material3.TextButton(
                    onClick = {
                        showChangeServerDialog.value = false
                        onChangeServer()
                    },
                ) { changeServerConfirmText() }
            },
            dismissButton = {
                androidx.compose.material3.TextButton(
                    onClick = { showChangeServerDialog.value = false },
                ) { changeServerCancelText() }
            },
            title = { changeServerTitle() },
            text = { changeServerMessage() },
        )
    }

    // The drawer wraps the whole scaffold, so it slides over the top bar and the content alike.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet {
              // The list is taller than most screens, so it scrolls.
              Column(Modifier.verticalScroll(androidx.compose.foundation.rememberScrollState())) {
                // Sign-out first waits for the drawer to finish closing, since close() suspends
                // until its animation ends, and only then calls onLogout.
                DrawerHeader(
                    user = user,
                    onSignOut = {
                        scope.launch {
                            drawerState.close()
                            onLogout()
                        }
                    },
                )
                Spacer(Modifier.height(8.dp))
                // lastSection holds the header most recently drawn in this pass, and a header is
                // drawn only when an item's section differs from it. Because visibleItems keeps a
                // section only on the first item of each group, each visible group gets a single
                // header.
                var lastSection: Int? = null
                visibleItems.forEach { item ->
                    item.section?.let { sec ->
                        if (sec != lastSection) {
                            lastSection = sec
                            Text(
                                text = stringResource(sec),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier.padding(horizontal = 28.dp, vertical = 6.dp),
                            )
                        }
                    }
                    NavigationDrawerItem(
                        label = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                val emoji = item.emoji
                                // An entry with an emoji shows that glyph followed by 8 dp of
                                // space. Otherwise the vector icon is drawn at 24 dp height with
                                // 12 dp of space. The label comes after it either way.
                                if (emoji != null) {
                                    Text(emoji)
                                    Spacer(Modifier.width(8.dp))
                                } else {
                                    Icon(item.icon, null, modifier = Modifier.height(24.dp))
                                    Spacer(Modifier.width(12.dp))
                                }
                                Text(stringResource(item.labelRes))
                            }
                        },
                        selected = currentRoute == item.route,
                        onClick = {
                            nav.navigate(item.route) {
                                // launchSingleTop stops a second copy of the chosen route from
                                // being pushed when that route is already on top.
                                launchSingleTop = true
                                restoreState = true
                                // Everything above the graph's start destination is popped and its
                                // state saved, and restoreState brings back whatever was saved for
                                // the chosen route. Example: dashboard → sales → sale-detail/5,
                                // then Customers; sales and sale-detail/5 are popped and saved,
                                // and customers is pushed. Picking Sales later returns to
                                // sale-detail/5.
                                popUpTo(nav.graph.startDestinationId) { saveState = true }
                            }
                            scope.launch { drawerState.close() }
                        },
                        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    )
                }
              }
            }
        },
        drawerState = drawerState,
    ) {
        // MainShellTopBar receives the controller, the scope, the drawer state and the scan
        // launcher, and its result is invoked at once inside the topBar slot.
        Scaffold(
            topBar = { MainShellTopBar(nav, scope, drawerState, productLauncher)() },
        ) { innerPadding ->
            Box(Modifier.fillMaxSize().padding(innerPadding)) {
                // Must stay "dashboard": the drawer and dashboard navigation pop up to this start
                // destination.
                NavHost(navController = nav, startDestination = "dashboard") {
                    // Destination factories are applied in several forms. Some serve as receivers
                    // whose invoke or Content is called, and some are called with (this, it) to
                    // pass the animated scope and the back stack entry. Others are handed over
                    // directly as the content lambda.
                    composable("dashboard") { with(MainShellDashboardRoute(user, nav)) { invoke(it) } }
                    // inventory, warehouses, stock in / out, stock transfers, tasks
                    composable("inventory") { with(MainShellInventoryContent(nav)) { invoke(it) } }
                    // StockInRoute(nav) returns something callable with the animated scope and the
                    // entry, so it is invoked with this and it. Stock-out, just below, passes a
                    // value of that kind straight to the content parameter.
                    composable("stock-in") { StockInRoute(nav)(this, it) }
                    composable("stock-out", content = StockOutRoute(nav))
                    composable("warehouses", content = WarehousesRoute(nav))
                    composable("warehouse-create", content = WarehouseCreateRoute(nav))
                    // NavType.LongType declares {id} as a Long, so the destination reads a numeric
                    // argument rather than the raw path text.
                    composable("warehouse-edit/{id}", arguments = listOf(navArgument("id") { type = NavType.LongType })) { WarehouseEditComposable(nav)(this, it) }
                    composable("warehouse-detail/{id}", arguments = listOf(navArgument("id") { type = NavType.LongType })) { WarehouseDetailComposable(nav)(this, it) }
                    composable("transfers") { TransfersComposable(nav)(this, it) }
                    composable("transfer-create") { CreateTransferComposable(nav)(this, it) }
                    composable("transfer-detail/{id}", arguments = listOf(navArgument("id") { type = NavType.LongType })) { TransferDetailDestination(nav, it) }
                    composable("transfer-tasks") { with(MainShellTransferTasksRoute(nav, user)) { invoke(it) } }
                    composable("transfer-task-create") { CreateTransferTaskDestination(nav, it) }
                    composable("transfer-task-detail/{id}", arguments = listOf(navArgument("id") { type = NavType.LongType })) { TransferTaskDetailDestination(nav, it) }
                    composable("sales-tasks") { SalesTasksDestination(nav, user)(this, it) }
                    composable("sales-task-create") { CreateSalesTaskDestination(nav, it) }
                    composable("sales-task-detail/{id}", arguments = listOf(navArgument("id") { type = NavType.LongType })) { SalesTaskDetailDestination(nav, it) }
                    // accounting, reports, expenses, employees
                    composable("accounting") { entry -> SectionLockGate("accounting") { with(AccountingRoute(nav)) { Content(entry) } } }
                    composable("accounting-sales") { with(AccountingSalesRoute()) { Content(it) } }
                    composable("accounting-profit-loss") { with(AccountingProfitLossRoute()) { Content(it) } }
                    // The drawer opens receivables directly, so it is an entry of the accounting section too.
                    composable("accounting-receivables") { entry ->
                        SectionLockGate("accounting") { with(AccountingReceivablesRoute(nav)) { Content(entry) } }
                    }
                    composable("accounting-payables") { with(AccountingPayablesRoute(nav)) { Content(it) } }
                    composable("accounting-dues") { with(AccountingDuesRoute(nav)) { Content(it) } }
                    composable("accounting-treasury") { with(AccountingTreasuryRoute(nav, user)) { Content(it) } }
                    composable("cash-accounts") { with(CashAccountsRoute(user)) { Content(it) } }
                    composable("accounting-zakat") { with(ZakatRoute(user)) { Content(it) } }
                    composable("expenses") { with(ExpensesRoute(nav)) { Content(it) } }
                    composable("expense-create", content = ExpenseCreateRoute(nav))
                    composable("expense-categories", content = ExpenseCategoriesRoute(nav))
                    composable("commissions") { entry -> SectionLockGate("commissions") { CommissionsListDestination(nav)(this, entry) } }
                    composable("employee-performance") { with(EmployeeLeaderboardRoute(nav)) { invoke(it) } }
                    composable(
                        "employee-profile/{userId}",
                        arguments = listOf(navArgument("userId") { type = NavType.LongType }),
                    ) { with(EmployeeProfileRoute()) { Content(it) } }
                    composable("reports-hub") { with(ReportsHubRoute(nav)) { Content(it) } }
                    composable("reports") { with(ReportsRoute()) { Content(it) } }
                    composable("customer-reports") { with(CustomerReportsRoute(nav)) { Content(it) } }
                    composable(
                        "customer-report-detail/{id}",
                        arguments = listOf(navArgument("id") { type = NavType.LongType }),
                    ) { CustomerReportDetailDestination(nav, user)(this, it) }
                    composable("supplier-reports") { SupplierReportsDestination(nav)(this, it) }
                    composable(
                        "supplier-report-detail/{id}",
                        arguments = listOf(navArgument("id") { type = NavType.LongType }),
                    ) { SupplierReportDetailDestination(nav, user)(this, it) }
                    // settings and alerts
                    composable("settings") {
                        // Settings is reached only while signed in, so the user is present.
                        user?.let { u ->
                            with(
                                MainShellSettingsContent(
                                    u, currentLanguage, serverUrl, onLogout, onClearCache, nav,
                                    showLanguageDialog, showChangeServerDialog,
                                ),
                            ) { invoke(it) }
                        }
                    }
                    // The section-lock settings screen gets only the controller. The WhatsApp
                    // settings and alerts screens take no arguments and are referenced by their
                    // full package names rather than imported.
                    composable("settings-locks") { with(MainShellSectionLocksContent(nav)) { invoke(it) } }
                    composable("whatsapp-settings") { com.erp.mobile.ui.settings.WhatsAppSettingsScreen() }
                    composable("alerts") { com.erp.mobile.ui.alerts.AlertsScreen() }
                    // customers, suppliers, payments and receipts
                    val idArguments = listOf(androidx.navigation.navArgument("id") { type = androidx.navigation.NavType.LongType })
                    composable("customers") { CustomersDestination(nav, it) }
                    composable("customer-create") { CustomerCreateDestination(nav)(this, it) }
                    composable("customer-edit/{id}", arguments = idArguments) {
                        with(EditCustomerRoute(nav)) { invoke(it) }
                    }
                    composable("customer-receivables/{id}", arguments = idArguments) {
                        CustomerReceivablesComposable(nav, user)(this, it)
                    }
                    composable("suppliers") { SupplierListDestination(nav)(this, it) }
                    composable("supplier-create") { SupplierCreateDestination(nav)(this, it) }
                    composable("supplier-edit/{id}", arguments = idArguments) {
                        EditSupplierDestination(nav)(this, it)
                    }
                    // Customer and supplier payments use different route prefixes with the same
                    // {id}, so the prefix decides which record the id refers to.
                    // "pay-outstanding/customer/7" and "pay-outstanding/supplier/7" are different
                    // records.
                    composable("pay-outstanding/customer/{id}", arguments = idArguments) {
                        with(MainShellCustomerPayOutstandingContent(nav)) { invoke(it) }
                    }
                    composable("pay-outstanding/supplier/{id}", arguments = idArguments) {
                        with(MainShellSupplierPayOutstandingContent(nav)) { invoke(it) }
                    }
                    composable("receipt/customer/{id}", arguments = idArguments) {
                        with(ReceiptDetailCustomerRoute(nav, user)) { invoke(it) }
                    }
                    composable("receipt/supplier/{id}", arguments = idArguments) {
                        with(ReceiptDetailSupplierRoute(nav, user)) { invoke(it) }
                    }
                    // catalog (products, categories, units) and scanning
                    composable("products") { com.erp.mobile.ui.lock.SectionLockGate("products") { with(ProductsRoute(nav)) { invoke(it) } } }
                    composable("product-create") { with(CreateProductRoute(nav)) { Content(it) } }
                    composable(
                        "product-detail/{id}",
                        arguments = listOf(androidx.navigation.navArgument("id") { type = androidx.navigation.NavType.LongType }),
                    ) { with(ProductDetailRoute(nav)) { invoke(it) } }
                    composable(
                        "product-edit/{id}",
                        arguments = listOf(androidx.navigation.navArgument("id") { type = androidx.navigation.NavType.LongType }),
                    ) { with(EditProductRoute(nav)) { invoke(it) } }
                    composable("categories") { CategoriesRoute(nav)(this, it) }
                    composable("units") { with(UnitsRoute(nav)) { invoke(it) } }
                    // No argument list is given, so both mode and code arrive as strings; code is
                    // the value URL-encoded by the scan launcher above.
                    composable("scan-result/{mode}/{code}") { ScanResultDestination(nav)(this, it) }
                    // sales and purchases
                    composable("sales") { with(SalesRoute(user, nav)) { invoke(it) } }
                    composable("sale-create") { SaleCreateDestination(nav)(this, it) }
                    // The query part is optional. "sale-detail/12" matches with openPayment null,
                    // and "sale-detail/12?openPayment=true" passes the string "true". The purchase
                    // detail route below has the same shape.
                    composable(
                        "sale-detail/{id}?openPayment={openPayment}",
                        arguments = listOf(
                            navArgument("id") { type = NavType.LongType },
                            navArgument("openPayment") { type = NavType.StringType; nullable = true; defaultValue = null },
                        ),
                    ) { SaleDetailDestination(nav)(this, it) }
                    composable(
                        "edit-sale/{id}",
                        arguments = listOf(navArgument("id") { type = NavType.LongType }),
                    ) { EditSaleDestination(nav)(this, it) }
                    // All three segments are typed: mode as a string, and parentId and revisionId
                    // as Longs.
                    composable(
                        "revision/{mode}/{parentId}/{revisionId}",
                        arguments = listOf(
                            navArgument("mode") { type = NavType.StringType },
                            navArgument("parentId") { type = NavType.LongType },
                            navArgument("revisionId") { type = NavType.LongType },
                        ),
                    ) { RevisionViewerDestination(nav)(this, it) }
                    composable("purchases") { PurchasesRoute(nav)(this, it) }
                    composable("purchase-create") { PurchaseCreateDestination(nav)(this, it) }
                    composable(
                        "purchase-detail/{id}?openPayment={openPayment}",
                        arguments = listOf(
                            navArgument("id") { type = NavType.LongType },
                            navArgument("openPayment") { type = NavType.StringType; nullable = true; defaultValue = null },
                        ),
                    ) { PurchaseDetailDestination(nav)(this, it) }
                    composable(
                        "edit-purchase/{id}",
                        arguments = listOf(navArgument("id") { type = NavType.LongType }),
                    ) { EditPurchaseDestination(nav)(this, it) }
                }
            }
        }
    }
}

/**
 * A choice takes effect only through onSelect; the confirm button just closes the dialog. The
 * current code is matched exactly, so a stored value such as "en-US" would mark none of the three
 * options as selected.
 */
@Composable
private fun LanguageDialog(current: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { languageDialogConfirmText() } },
        title = { languageDialogTitle() },
        text = {
            Column {
                LangOption("en", stringResource(R.string.lang_english), current == "en") { onSelect("en") }
                LangOption("ar", stringResource(R.string.lang_arabic), current == "ar") { onSelect("ar") }
                LangOption("zh", stringResource(R.string.lang_chinese), current == "zh") { onSelect("zh") }
            }
        },
    )
}

/**
 * The surface and the radio button share one click handler, so tapping anywhere on the row picks
 * the language. The selected row is also tinted with primaryContainer.
 */
@Composable
private fun LangOption(code: String, label: String, selected: Boolean, onClick: () -> Unit) {
    Surface(
        onClick         = onClick,
        modifier        = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape           = MaterialTheme.shapes.medium,
        color = if (selected) MaterialTheme.colorScheme.primaryContainer
        else MaterialTheme.colorScheme.surface,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = selected, onClick = onClick)
            Text(label, modifier = Modifier.padding(start = 8.dp))
        }
    }
}

/**
 * Drawer header. When [user] is null we fall back to the bare app name so the header still
 * renders something useful. Otherwise we show the avatar initial, display name, email and, when
 * present, the role names.
 *
 * While signed in, a sign-out button sits on the right edge.
 */
@Composable
private fun DrawerHeader(user: User?, onSignOut: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Avatar circle with the first letter of the name.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                // The avatar letter is the first character of the name, upper-cased, or "?" when
                // there is no user. RoundedCornerShape(999.dp) is clamped to half of the 48 dp
                // side, which is what makes the box round.
                val initials = (user?.name?.take(1) ?: "?").uppercase()
                Text(
                    text = initials,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left between the avatar and the
            // sign-out button, so the button stays at the right edge and long texts are cut to one
            // line.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = user?.name ?: stringResource(R.string.app_name),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                if (user != null) {
                    Text(
                        text = user.email,
                        color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                    )
                    // Roles are joined with a middle dot, so roles Admin and Cashier read "Admin ·
                    // Cashier"; when there are no roles, the line is left out.
                    if (user.roles.isNotEmpty()) {
                        Text(
                            text = user.roles.joinToString(" · "),
                            color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.65f),
                            style = MaterialTheme.typography.labelSmall,
                            maxLines = 1,
                        )
                    }
                }
            }
            // The sign-out button appears only together with the email line, when a user is
            // present; a null user leaves the header without any action.
            if (user != null) {
                androidx.compose.material3.IconButton(
                    onClick = onSignOut,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.15f),
                        ),
                ) {
                    signOutIcon()
                }
            }
        }
    }
}

/**
 * Scan options for product/barcode lookup:
 *   • ALL_CODE_TYPES
 *   • orientationLocked
 *   • beepEnabled
 *   • barcodeImageEnabled = false — the snapshot isn't used
 *   • captureActivity = PortraitCaptureActivity
 */
internal fun fastScanOptions(): ScanOptions = ScanOptions()
    .setOrientationLocked(true)
    .setBeepEnabled(true)
    .setBarcodeImageEnabled(false)
    // An empty prompt hides the default banner text.
    .setPrompt("")
    .setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
    .setCaptureActivity(PortraitCaptureActivity::class.java)

/**
 * These one-line composables supply the localized texts for the dialogs and the header. Each one
 * reads its string at composition time, so it follows the locale applied in attachBaseContext.
 */
@Composable
private fun languageDialogTitle() = Text(stringResource(R.string.select_language))

@Composable
private fun languageDialogConfirmText() = Text(stringResource(R.string.close))

@Composable
private fun changeServerTitle() = Text(stringResource(R.string.change_server_title))

@Composable
private fun changeServerMessage() = Text(stringResource(R.string.change_server_warning))

@Composable
private fun changeServerConfirmText() = Text(stringResource(R.string.change_server))

@Composable
private fun changeServerCancelText() = Text(stringResource(R.string.cancel))

/**
 * Unlike its neighbours, this one is internal rather than private, so it can be used from other
 * files of the module.
 */
@Composable
internal fun drawerMenuIcon() = Icon(Icons.Filled.Menu, contentDescription = stringResource(R.string.menu))

/**
 * The auto-mirrored Logout icon flips horizontally in right-to-left layouts, such as the one the
 * Arabic locale produces.
 */
@Composable
private fun signOutIcon() = Icon(
    Icons.AutoMirrored.Filled.Logout,
    contentDescription = stringResource(R.string.sign_out),
    tint = MaterialTheme.colorScheme.onPrimaryContainer,
)
