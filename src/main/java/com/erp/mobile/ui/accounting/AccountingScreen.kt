/*
 * Draws the accounting hub, the dues overview, and the receivables and payables lists, each fed by
 * a flow of the shared AccountingViewModel. Each screen starts its own load in a LaunchedEffect
 * keyed on Unit and collects its flow with the lifecycle. It then chooses data, a spinner, or an
 * error with retry, in that order of priority. Taps are passed up as routes or ids through the
 * caller's callbacks. KpiCard and AgingCard turn raw figures into a percentage change and
 * proportional bars.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.AgingBucketDto
import com.erp.mobile.data.remote.dto.KpiDto
import com.erp.mobile.util.formatMoney
import java.util.Locale

/**
 * Accounting hub: revenue, profit and orders of today / this week / this month / this year next to
 * the period before, the module tiles and the receivables summary. Tiles pass their route to
 * [onNavigate].
 */
@Composable
fun AccountingScreen(onNavigate: (String) -> Unit, vm: AccountingViewModel = hiltViewModel()) {
    // The load below runs once per entry into composition; later loads come only from the retry
    // button.
    val state by vm.dashboard.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { vm.loadDashboard() }
    val data = state.data
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Only the KPI grid waits for data; the tiles further down are drawn in every state.
        if (data != null) {
            val k = data.kpis
            item {
                // The four periods are each paired with the one before: today and yesterday, then
                // this and last week, month and year.
                MiniGrid(cols = 2) {
                    KpiCard(stringResource(R.string.acc_today), k.today, stringResource(R.string.acc_yesterday), k.yesterday)
                    KpiCard(stringResource(R.string.acc_this_week), k.thisWeek, stringResource(R.string.acc_last_week), k.lastWeek)
                    KpiCard(stringResource(R.string.acc_this_month), k.thisMonth, stringResource(R.string.acc_last_month), k.lastMonth)
                    KpiCard(stringResource(R.string.acc_this_year), k.thisYear, stringResource(R.string.acc_last_year), k.lastYear)
                }
            }
        } else if (state.isLoading) {
            item { Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
        } else if (state.error != null) {
            // Retry calls loadDashboard again, the same call as the first load.
            item { ErrorRetry(state.error.orEmpty(), vm::loadDashboard) }
        }
        // Built and invoked inside the item. It receives onNavigate and is drawn whether or not
        // the dashboard has loaded.
        item { with(AccountingDashboardItem(onNavigate)) { invoke() } }
        item {
            // The cash accounts tile spans the full width and passes the fixed route
            // "cash-accounts".
            AccModuleTile(
                "💳", stringResource(R.string.acc_cash_accounts), Color(0xFF0F766E), Color(0xFFCCFBF1),
                { onNavigate("cash-accounts") }, Modifier.fillMaxWidth(),
            )
        }
        // The receivables card needs loaded dashboard data; a tap anywhere on it passes
        // "accounting-receivables".
        if (data != null) {
            item {
                Surface(
                    onClick = { onNavigate("accounting-receivables") },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    color = MaterialTheme.colorScheme.surface,
                    shadowElevation = 2.dp,
                ) { ReceivablesSection(data) }
            }
        }
    }
}

/** One KPI period against the period before it (revenue change in percent when that had revenue). */
@Composable
private fun KpiCard(title: String, cur: KpiDto, prevTitle: String, prev: KpiDto) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 2.dp) {
        Column(Modifier.padding(12.dp)) {
            Text(title, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(formatMoney(cur.revenue), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text("${stringResource(R.string.acc_profit)} ${formatMoney(cur.profit)}", fontSize = 11.sp, color = Color(0xFF047857))
            Text(stringResource(R.string.acc_orders_count, cur.orderCount), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Percentage change against the previous period, left null when that period had no
            // revenue, so there is no division by zero. Example: 1200 now against 1000 before
            // gives (1200 - 1000) / 1000 * 100 = 20.
            val change = if (prev.revenue != 0.0) (cur.revenue - prev.revenue) / prev.revenue * 100 else null
            // Formatted with Locale.US and an explicit sign, so 20 shows as " (+20%)" and -12.6 as
            // " (-13%)". A null change adds nothing after the previous revenue.
            Text(
                "$prevTitle ${formatMoney(prev.revenue)}" + (change?.let { String.format(Locale.US, " (%+.0f%%)", it) } ?: ""),
                fontSize = 10.sp,
                color = when {
                    // A change of zero or more is green, even one that prints as +0%. Below zero
                    // is red, and a null change keeps the neutral colour.
                    change == null -> MaterialTheme.colorScheme.onSurfaceVariant
                    change >= 0 -> Color(0xFF047857)
                    else -> Color(0xFFB91C1C)
                },
            )
        }
    }
}

/**
 * Shared error row: the warning-marked message takes the spare width, and the button calls onRetry
 * exactly as given.
 */
@Composable
internal fun ErrorRetry(message: String, onRetry: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("⚠ $message", color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
        TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}

/** Dues overview: what customers owe us and what we owe suppliers, plus the reports tile. */
@Composable
fun AccountingDuesScreen(
    onViewSuppliers: () -> Unit,
    onViewReceivables: () -> Unit,
    onBack: () -> Unit,
    vm: AccountingViewModel = hiltViewModel(),
) {
    // Kept as State objects rather than unwrapped with by, so the content reads the current value
    // itself each time.
    val recv = vm.receivables.collectAsStateWithLifecycle()
    val pay = vm.payables.collectAsStateWithLifecycle()
    // Both sides load once, when the screen enters composition, from a single effect.
    LaunchedEffect(Unit) {
        vm.loadReceivables()
        vm.loadPayables()
    }
    // onBack leads to the reports hub, which is what the reports tile of the overview opens.
    AccountingDuesLazyContent(onViewReceivables, onViewSuppliers, onBack, recv, pay)()
}

/** Receivables with aging and one row per customer; a row opens that customer's unpaid invoices. */
@Composable
fun AccountingReceivablesScreen(onOpenCustomer: (Long) -> Unit, vm: AccountingViewModel = hiltViewModel()) {
    // Loaded once on entry; the retry below reloads the same flow.
    val state by vm.receivables.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { vm.loadReceivables() }
    val data = state.data
    // Data takes priority over loading and error, so a reload keeps the list on screen. With none
    // of the three, nothing is drawn.
    when {
        data != null -> LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Totals of 0.01 or less count as settled, so a remainder such as 0.004 shows green
            // instead of amber.
            val owing = data.total > 0.01
            item {
                Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(22.dp), color = Color(0xFF0F172A), shadowElevation = 4.dp) {
                    Column(Modifier.padding(20.dp)) {
                        Text(
                            "💰 " + stringResource(R.string.acc_total_outstanding).uppercase(),
                            color = Color(0xFFCBD5E1),
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            formatMoney(data.total),
                            color = if (owing) Color(0xFFFCD34D) else Color(0xFF6EE7B7),
                            fontSize = 34.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                        // Builds the status line from the same owing flag and data, then invokes
                        // it at once.
                        ReceivablesStatusText(owing, data)()
                    }
                }
            }
            item {
                // The five bucket keys in display order, from not yet due to over 90 days overdue;
                // AgingCard skips any key the response lacks.
                AgingCard(data.buckets, listOf("current", "due_0_30", "due_31_60", "due_61_90", "due_90_plus"))
            }
            item { Text(stringResource(R.string.acc_by_customer), fontWeight = FontWeight.Bold) }
            items(data.byCustomer) { row ->
                val name = row.customerName.ifBlank { stringResource(R.string.acc_walk_in) }
                // A blank customer name shows the walk-in label. A row without customerId is
                // disabled and its click does nothing, so only known customers reach
                // onOpenCustomer.
                Surface(
                    onClick = { row.customerId?.let(onOpenCustomer) },
                    enabled = row.customerId != null,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.surface,
                    shadowElevation = 1.dp,
                ) { ReceivableRowContent(row, row.customerId, name) }
            }
        }
        state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        state.error != null -> ErrorRetry(state.error.orEmpty(), vm::loadReceivables)
    }
}

/** Aging bars of the receivables buckets, in the order of [keys]; missing buckets are skipped. */
@Composable
private fun AgingCard(buckets: Map<String, AgingBucketDto>, keys: List<String>) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 2.dp) {
        Column(Modifier.padding(16.dp)) {
            Text("📊 " + stringResource(R.string.acc_aging), fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // The scale is the largest amount among all buckets, including any not listed in keys,
            // floored at 0.01. Example: buckets of 300 and 150 fill 100% and 50% of the track.
            val max = buckets.values.maxOfOrNull { it.amount }?.coerceAtLeast(0.01) ?: 0.01
            keys.forEach { key ->
                val b = buckets[key] ?: return@forEach
                // bucketLabelAndColor gives any unrecognised key the 90-plus label and colour.
                val (label, color) = bucketLabelAndColor(key)
                Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    Text(formatMoney(b.amount), fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                }
                // The track uses the bucket colour at 15% alpha. The inner bar is clamped to 0..1,
                // so a negative amount draws nothing.
                Box(Modifier.fillMaxWidth().height(6.dp).background(color.copy(alpha = 0.15f), RoundedCornerShape(50))) {
                    Box(Modifier.fillMaxWidth((b.amount / max).toFloat().coerceIn(0f, 1f)).height(6.dp).background(color, RoundedCornerShape(50)))
                }
            }
        }
    }
}

/** Payables with aging and one row per supplier; a row starts paying that supplier. */
@Composable
fun AccountingPayablesScreen(onPaySupplier: (Long) -> Unit, vm: AccountingViewModel = hiltViewModel()) {
    val state by vm.payables.collectAsStateWithLifecycle()
    // Loaded once on entry; retry reloads payables only.
    LaunchedEffect(Unit) { vm.loadPayables() }
    val data = state.data
    when {
        data != null -> LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Uses the same 0.01 threshold as the receivables screen to tell an open balance from
            // a settled one.
            item { PayablesSummaryItem(data, owing = data.total > 0.01) }
            item { PayablesDetailItem(data) }
            item { Text(stringResource(R.string.acc_by_supplier), fontWeight = FontWeight.Bold) }
            // supplierName is shown as given, without the blank-name fallback the customer list
            // uses.
            items(data.bySupplier) { row ->
                val id = row.supplierId
                // Only rows with a supplierId get the pay action and are enabled; the others get
                // an empty lambda and are disabled.
                Surface(
                    onClick = if (id != null) OnPayClick(onPaySupplier, id) else ({}),
                    enabled = id != null,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.surface,
                    shadowElevation = 1.dp,
                ) { PayablesRowContent(row, id, row.supplierName) }
            }
        }
        state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        state.error != null -> ErrorRetry(state.error.orEmpty(), vm::loadPayables)
    }
}
