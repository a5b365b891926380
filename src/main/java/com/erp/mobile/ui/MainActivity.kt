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
import androidx.compose.runtime.Composable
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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.erp.mobile.R
import com.erp.mobile.domain.model.User
import com.erp.mobile.scan.PortraitCaptureActivity
import com.erp.mobile.ui.lock.AppLockGate
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import java.net.URLEncoder
import kotlinx.coroutines.launch

/**
 * Text scale shared down the tree; defaults to 1x with a no-op setter.
 */
val LocalTextScale: ProvidableCompositionLocal<TextScaleController> =
    staticCompositionLocalOf { TextScaleController(1f) { } }

/**
 * Chooses the screen from the app phase. The whole tree sits inside the lock gate, so every phase
 * is covered by it.
 */
@Composable
internal fun AppRoot(vm: AppViewModel) {
    // The lock gate wraps every phase below.
    AppLockGate {
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // value.
        val phase by vm.phase.collectAsStateWithLifecycle()
        val user by vm.user.collectAsStateWithLifecycle()

        when (phase) {
            AppPhase.LOADING -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }

            AppPhase.NEEDS_SERVER -> {
                // Each pre-login phase builds its own nav controller. Leaving the phase drops it
                // along with its back stack.
                val nav = rememberNavController()
                NavHost(navController = nav, startDestination = "connect") {
                    composable("connect") {
                        connectScreen()
                    }
                }
            }

            AppPhase.NEEDS_LOGIN -> {
                val nav = rememberNavController()
                NavHost(navController = nav, startDestination = "login") {
                    composable("login") {
                        loginScreen(vm)
                    }
                }
            }

            AppPhase.READY -> {
                // Language and server URL are collected only once the phase is READY.
                val language by vm.language.collectAsStateWithLifecycle()
                val baseUrl by vm.baseUrl.collectAsStateWithLifecycle()
                MainShell(
                    user = user,
                    onLogout = vm::logout,
                    onChangeServer = vm::changeServer,
                    currentLanguage = language,
                    serverUrl = baseUrl,
                    onLanguageChange = vm::setLanguage,
                    onClearCache = { vm.clearCache() },
                )
            }
        }
    }
}

// ─── The shell: navigation drawer + scaffold ───

private data class NavItem(
    val route: String,
    val titleRes: Int,
    val icon: ImageVector,
    val permission: String? = null,
    val emoji: String? = null,
    /// When non-null, this is the first item of a new section in the navigation drawer — a small
    /// header with this string id is rendered above it.
    val section: Int? = null,
)

/**
 * The signed-in shell: permission-filtered drawer, top bar with a quick scan action, the main
 * NavHost, and the floating Ask AI overlays.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainShell(
    user: User?,
    onLogout: () -> Unit,
    onChangeServer: () -> Unit,
    currentLanguage: String,
    serverUrl: String,
    onLanguageChange: (String) -> Unit,
    onClearCache: () -> Unit,
) {
    /**
     * One controller serves both the drawer and the scaffold's NavHost, so drawer selection
     * follows the current route.
     */
    val nav = rememberNavController()
    val backStackEntry by nav.currentBackStackEntryAsState()
    /**
     * Null until the NavHost has placed its first entry; no drawer item is selected then.
     */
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
    /**
     * The drawer starts closed on entering the shell.
     */
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    /**
     * Keyed on user so the filter and header pass rerun whenever the signed-in user or their
     * permissions change.
     */
    val visibleItems = remember(user, allItems) {
        // Keep `section` only on the first visible item of each section so each header renders once.
        val base = allItems.filter { it.permission == null || (user?.can(it.permission) == true) }
        // A header only comes from the item that carries `section` in allItems. If that item is
        // filtered out, the rest of its section render with no header, under whichever header came
        // before.
        val sectionSeen = mutableSetOf<Int>()
        // sectionSeen.add returns false for an id already seen, so any later item repeating a
        // section id loses it and no second header is drawn.
        base.map { item ->
            val sec = item.section
            if (sec == null) item
            else if (sectionSeen.add(sec)) item
            else item.copy(section = null)
        }
    }
    val scope = rememberCoroutineScope()
    /**
     * Plain remember, so an open dialog does not survive the activity recreation that a language
     * change triggers.
     */
    val showLanguageDialog = remember { mutableStateOf(false) }
    // Confirmation before switching servers.
    val showChangeServerDialog = remember { mutableStateOf(false) }

    /**
     * A cancelled scan returns null contents, and then nothing is navigated.
     */
    val productLauncher =
        androidx.activity.compose.rememberLauncherForActivityResult(ScanContract()) { result ->
            if (result?.contents != null) {
                // Encoded so a slash or other reserved character in the scanned text cannot split
                // the route into extra segments. URLEncoder also turns spaces into '+'.
                val code = URLEncoder.encode(result.contents, "UTF-8")
                nav.navigate("scan-result/auto/$code")
            }
        }

    // Recreate the activity shortly after a language pick so the new locale applies.
    if (showLanguageDialog.value) {
        // Read during composition because CompositionLocals cannot be read inside the onSelect
        // callback.
        val context = androidx.compose.ui.platform.LocalContext.current
        LanguageDialog(
            current = currentLanguage,
            onSelect = { code ->
                onLanguageChange(code)
                showLanguageDialog.value = false
                (context as? Activity)?.window?.decorView?.postDelayed({
                    // Deferred by 200 ms via the window's decor view so the dialog can close and
                    // the language change can be applied before recreation. If the context is not
                    // an Activity, nothing is posted and the locale is not reapplied here.
                    runCatching { (context as Activity).recreate() }
                }, 200)
            },
            onDismiss = { showLanguageDialog.value = false },
        )
    }
    // "Change server" confirmation.
    if (showChangeServerDialog.value) {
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

    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet {
                DrawerHeader(
                    user = user,
                    onSignOut = {
                        scope.launch {
                            // The close animation suspends until finished; onLogout runs only
                            // after it, while this shell is still composed.
                            drawerState.close()
                            onLogout()
                        }
                    },
                )
                Spacer(Modifier.height(8.dp))
                // Second guard against repeated headers: a header is drawn only when the section
                // id differs from the last one drawn while walking visibleItems in order.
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
                                // Every item defined above has an emoji, so the icon branch runs
                                // only for items without one.
                                if (emoji != null) {
                                    Text(emoji)
                                    Spacer(Modifier.width(8.dp))
                                } else {
                                    Icon(item.icon, null, modifier = Modifier.height(24.dp))
                                    Spacer(Modifier.width(12.dp))
                                }
                                Text(stringResource(item.titleRes))
                            }
                        },
                        selected = currentRoute == item.route,
                        onClick = {
                            nav.navigate(item.route) {
                                // Tapping the destination already on top does not push a second
                                // copy of it.
                                launchSingleTop = true
                                restoreState = true
                                // Popping to the start destination with saveState, and restoring
                                // state on return, gives each drawer destination its own saved
                                // back stack. The stack does not grow as the user switches between
                                // them.
                                popUpTo(nav.graph.startDestinationId) { saveState = true }
                            }
                            scope.launch { drawerState.close() }
                        },
                        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    )
                }
            }
        },
        drawerState = drawerState,
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name)) },
                    navigationIcon = {
                        androidx.compose.material3.IconButton(
                            onClick = { scope.launch { drawerState.open() } },
                        ) { drawerMenuIcon() }
                    },
                    actions = {
                        IconButton(onClick = { productLauncher.launch(fastScanOptions()) }) {
                            Icon(Icons.Filled.QrCodeScanner, contentDescription = null)
                        }
                    },
                )
            },
        ) { innerPadding ->
            Box(Modifier.fillMaxSize().padding(innerPadding)) {
                // Must stay "dashboard": the drawer and dashboard navigation pop up to this start
                // destination, and the branch selector pops back to it by name.
                NavHost(navController = nav, startDestination = "dashboard") {
                    composable("dashboard") {
                        DashboardScreen(
                            onNavigateSection = { key ->
                                nav.navigate(key) {
                                    launchSingleTop = true
                                    restoreState = true
                                    popUpTo(nav.graph.startDestinationId) { saveState = true }
                                }
                            },
                            onOpenBranchSelector = { nav.navigate("branch-selector") },
                        )
                    }
                    composable("branch-selector") {
                        BranchScopeSelectorRoute(onDone = {
                            // Return to the dashboard once a scope is picked.
                            nav.popBackStack("dashboard", inclusive = false)
                        })
                    }
                    composable("pos") {
                        POSScreen(
                            onAddCustomer = { nav.navigate("customers") },
                            onOpenSaleReceipt = { id -> nav.navigate("invoice/$id") },
                        )
                    }
                    composable("products") { ProductsScreen(onOpenProduct = { id -> nav.navigate("product/$id") }) }
                    composable("product-edit/new") { androidx.compose.material3.Text("New product") }
                    composable("product/{id}") { entry ->
                        ProductDetailScreen(
                            onEdit = { id -> nav.navigate("product-edit/$id") },
                            onOpenSerials = { id -> nav.navigate("serial-tracking/$id") },
                        )
                    }
                    composable("product-edit/{id}") { entry ->
                        // On save, pop back to the previous screen.
                        ProductsFormScreen(
                            onBack = { nav.popBackStack() },
                            onSaved = { nav.popBackStack() },
                        )
                    }
                    composable("customers") { CustomersScreen { id -> nav.navigate("customer/$id") } }
                    composable("customer/{id}") { com.erp.mobile.ui.customers.CustomerDetailScreen() }
                    composable("sales") { SalesScreen { id -> nav.navigate("sale/$id") } }
                    composable("sale/{id}") { com.erp.mobile.ui.sales.SaleDetailScreen() }
                    // Suppliers — list, create, detail and edit.
                    composable("suppliers") {
                        SuppliersScreen(
                            onOpenSupplier = { id -> nav.navigate("supplier/$id") },
                            onAddSupplier = { nav.navigate("suppliers/new") },
                        )
                    }
                    composable("suppliers/new") {
                        com.erp.mobile.ui.suppliers.SupplierFormScreen(
                            supplierId = null,
                            onBack = { nav.popBackStack() },
                            onSaved = { nav.popBackStack() },
                        )
                    }
                    composable("supplier/{id}") { entry ->
                        val supplierId = entry.arguments?.getString("id")?.toIntOrNull()
                        com.erp.mobile.ui.suppliers.SupplierDetailScreen(
                            supplierId = supplierId,
                            onEdit = { id -> nav.navigate("suppliers/$id/edit") },
                            onOpenPurchase = { pid -> nav.navigate("purchase/$pid") },
                        )
                    }
                    composable("suppliers/{id}/edit") { entry ->
                        val sid = entry.arguments?.getString("id")?.toIntOrNull()
                        com.erp.mobile.ui.suppliers.SupplierFormScreen(
                            supplierId = sid,
                            onBack = { nav.popBackStack() },
                            onSaved = { nav.popBackStack() },
                        )
                    }
                    composable("purchases") { com.erp.mobile.ui.purchases.PurchasesScreen(
                        onOpenPurchase = { id -> nav.navigate("purchase/$id") },
                        onAddPurchase = { nav.navigate("purchases/new") },
                    ) }
                    composable("purchase/{invoiceId}") { com.erp.mobile.ui.purchases.PurchaseDetailScreen() }
                    composable("purchases/new") {
                        com.erp.mobile.ui.purchases.PurchaseCreateScreen(
                            onDone = { nav.popBackStack() },
                        )
                    }
                    composable("accounting") { com.erp.mobile.ui.accounting.AccountingScreen() }
                    composable("accounting-receivables") { com.erp.mobile.ui.accounting.AccountingScreen(mode = com.erp.mobile.ui.accounting.AccountingMode.RECEIVABLES) }
                    composable("alerts") { com.erp.mobile.ui.alerts.AlertsScreen() }
                    composable("scan") {
                        // Auto-start the camera on the standalone scan destination.
                        GlobalScanScreen(
                            onProductResolved = { id -> nav.navigate("product/$id") { launchSingleTop = true } },
                            onCreateProduct = { code ->
                                nav.navigate("product-edit/new?barcode=${java.net.URLEncoder.encode(code, "UTF-8")}")
                            },
                            autoLaunch = true,
                        )
                    }
                    composable("settings") {
                        SettingsScreen(
                            currentLanguage = currentLanguage,
                            onChangeLanguage = { showLanguageDialog.value = true },
                            currentServer = serverUrl,
                            onChangeServer = { showChangeServerDialog.value = true },
                            onClearCache = onClearCache,
                            user = user,
                            onSignOut = onLogout,
                            onOpenSecurity = { nav.navigate("settings/security") },
                            onOpenGeneral = { nav.navigate("settings/general") },
                            onOpenAccessibility = { nav.navigate("settings/accessibility") },
                            onOpenBranding = { nav.navigate("settings/branding") },
                            onOpenPages = { nav.navigate("settings/pages") },
                        )
                    }
                    // Security settings sub-screen.
                    composable("settings/security") {
                        com.erp.mobile.ui.settings.SecuritySettingsScreen(onBack = { nav.popBackStack() })
                    }
                    composable("knowledge") { com.erp.mobile.ui.knowledge.KnowledgeScreen() }
                    // Chat History and Device Info both pop back on back.
                    composable("chat-history") { ChatHistoryScreen(onBack = { nav.popBackStack() }) }
                    composable("device-info") { DeviceInfoScreen(onBack = { nav.popBackStack() }) }

                    composable("ai-dashboard") {
                        com.erp.mobile.ui.knowledge.BulletinsScreen(
                            onOpenAskAi = { nav.navigate("knowledge") },
                            onOpenDiscovery = { nav.navigate("discovery") },
                        )
                    }
                    composable("discovery") { com.erp.mobile.ui.discovery.DiscoveryScreen() }
                    composable("ai-intelligence") {
                        com.erp.mobile.ui.knowledge.AiIntelligenceScreen(
                            onOpenDiscovery = { nav.navigate("discovery") },
                            onAskAi = { nav.navigate("knowledge") },
                            onBack = { nav.popBackStack() },
                        )
                    }
                    composable("ai-entity/{type}/{id}") { entry ->
                        com.erp.mobile.ui.knowledge.AiEntityScreen(entry.arguments?.getString("type") ?: "", entry.arguments?.getString("id")?.toIntOrNull() ?: 0)
                    }

                }

                // Floating "Ask AI" pill, shown on every screen for signed-in users.
                if (user != null) {
                    // The pill hosts the selector row; the response sheet is mounted separately
                    // below so it can use the full available width.
                    var pillSelectorVisible by remember { mutableStateOf(false) }
                    // Stays 0 until the prompt reports a measured selector row height; 0 means
                    // "not measured" below.
                    var pillSelectorRowHeightPx by remember { mutableIntStateOf(0) }
                    // Route, label, question and summary of the last AI navigation, used for the
                    // deep-link banner on the destination.
                    var pendingAiNavRoute by remember { mutableStateOf<String?>(null) }
                    var pendingAiNavLabel by remember { mutableStateOf<String?>(null) }
                    var pendingAiNavQuestion by remember { mutableStateOf<String?>(null) }
                    var pendingAiNavSummary by remember { mutableStateOf<String?>(null) }

                    // Each AI navigation clears the previous summary so a stale chip is not shown
                    // for the new answer. The route comes from the AI and may not exist in this
                    // graph; navigate would then throw, so the failure is swallowed and the
                    // pending fields remain set.
                    com.erp.mobile.ui.knowledge.GlobalAskAiPrompt(
                        onNavigate = { route, label, question, _ ->
                            pendingAiNavRoute = route; pendingAiNavLabel = label
                            pendingAiNavQuestion = question
                            pendingAiNavSummary = null
                            runCatching { nav.navigate(route) { launchSingleTop = true } }
                        },
                        modifier = Modifier.align(Alignment.BottomStart).padding(
                            start = 16.dp,
                            // Shared bottom offset for the AI overlays.
                            bottom = (16 + 56 + 12).dp,
                        ),
                        onVisibilityChange = { visible -> pillSelectorVisible = visible },
                        onSelectorRowHeightPxChange = { h -> pillSelectorRowHeightPx = h },
                        onSummaryChange = { s -> pendingAiNavSummary = s },
                    )

                    // One-line summary of the AI answer, shown only while the response sheet is open.
                    val showSummaryChip = pillSelectorVisible
                    // Copied to a local so the null check smart-casts; the delegated state
                    // property cannot be smart-cast.
                    val summary = pendingAiNavSummary
                    // Both conditions are needed: a summary must exist and the response sheet must
                    // be visible.
                    if (showSummaryChip && summary != null) {
                        com.erp.mobile.ui.knowledge.PillCard(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 16.dp, bottom = (16 + 56 + 12).dp)
                                .offset(y = -40.dp),
                            maxWidthDp = 360, horizontalPadding = 12, verticalPadding = 8,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(text = summary, modifier = Modifier.weight(1f),
                                    color = com.erp.mobile.ui.knowledge.showcaseTextColor(), style = TextStyle(fontSize = 12.sp, lineHeight = 16.sp))
                            }
                        }
                    }
                    // Response sheet between the side margins, capped at 640 dp wide.
                    val containerStart: androidx.compose.ui.unit.Dp = 16.dp
                    val containerEnd: androidx.compose.ui.unit.Dp = 16.dp
                    // Sit the sheet above the selector pill; its height is 0 until first measured.
                    val selectorH: androidx.compose.ui.unit.Dp = if (pillSelectorRowHeightPx > 0) {
                        // Pixels to dp through the current density; for example, 126 px at density
                        // 2.625 gives 48 dp.
                        with(androidx.compose.ui.platform.LocalDensity.current) { pillSelectorRowHeightPx.toDp() }
                    } else 0.dp
                    // Example: a measured selector row of 48 dp gives 84 + 48 + 8 = 140 dp of
                    // bottom padding. Before measurement it is 92 dp.
                    val containerBottom = (16 + 56 + 12).dp + selectorH + 8.dp
                    com.erp.mobile.ui.knowledge.GlobalAskAiResponseContainer(
                        modifier = Modifier
                            .padding(end = containerEnd, bottom = containerBottom, start = containerStart)
                            .widthIn(min = 420.dp, max = 640.dp),
                        containerStart = containerStart,
                        containerEnd = containerEnd,
                        fillMaxWidth = false,
                    )
                    // Same back stack entry as currentRoute, collected again inside this overlay
                    // block.
                    val activeRoute = nav.currentBackStackEntryAsState().value?.destination?.route
                    // True only while a question is pending and the current route is either the AI
                    // target route or "ai-dashboard".
                    val isAtAnswer = activeRoute != null && pendingAiNavQuestion != null && (activeRoute == pendingAiNavRoute || activeRoute == "ai-dashboard")
                    if (isAtAnswer) {
                        // Clear the deep-link banner shortly after reaching the destination.
                        LaunchedEffect(activeRoute) {
                            kotlinx.coroutines.delay(900L)
                            pendingAiNavRoute = null; pendingAiNavLabel = null
                            pendingAiNavQuestion = null
                        }
                        com.erp.mobile.ui.knowledge.AiDeepLinkBanner(
                            targetLabel = pendingAiNavLabel,
                            question = pendingAiNavQuestion.orEmpty(),
                            modifier = Modifier.align(Alignment.BottomStart).padding(
                                start = containerStart, end = containerEnd,
                                bottom = (16 + 56 + 12).dp,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lists the three supported languages and marks the one equal to current.
 */
@Composable
private fun LanguageDialog(current: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    // The confirm button only dismisses. A pick takes effect immediately through onSelect.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { languageDialogConfirmText() } },
        title = { languageDialogTitle() },
        text = {
            Column {
                // These codes must match what onLanguageChange accepts; the current language is
                // compared against them to mark the selected row.
                LangOption("en", stringResource(R.string.lang_english), current == "en") { onSelect("en") }
                LangOption("ar", stringResource(R.string.lang_arabic), current == "ar") { onSelect("ar") }
                LangOption("zh", stringResource(R.string.lang_chinese), current == "zh") { onSelect("zh") }
            }
        },
    )
}

/**
 * One selectable language row, highlighted with the primary container colour when selected.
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
            // The radio button and the row surface share onClick, so tapping either selects the
            // language.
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
                // "?" appears only when the user or their name is null. An empty name gives an
                // empty initial, because take(1) of "" is "".
                val initials = (user?.name?.take(1) ?: "?").uppercase()
                Text(
                    text = initials,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(12.dp))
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
                    // The roles line is skipped entirely for an empty list rather than drawing a
                    // blank line.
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
            // Sign-out is offered only for a signed-in user; the app-name fallback header has no
            // button.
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
private fun fastScanOptions(): ScanOptions = ScanOptions()
    .setOrientationLocked(true)
    .setBeepEnabled(true)
    .setBarcodeImageEnabled(false)
    // An empty prompt hides the default banner text.
    .setPrompt("")
    .setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
    .setCaptureActivity(PortraitCaptureActivity::class.java)
