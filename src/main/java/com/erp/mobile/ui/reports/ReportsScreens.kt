package com.erp.mobile.ui.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.CustomerReportRowDto
import com.erp.mobile.util.formatMoney
import java.util.Locale

/** Back arrow for the report screens' bars. */
@Composable
internal fun BackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
}

/** A figure with an emoji over it and its label under it. */
@Composable
internal fun StatBox(emoji: String, value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(emoji, fontSize = 18.sp)
        Text(value, fontWeight = FontWeight.ExtraBold, fontFamily = FontFamily.Monospace)
        Text(label, style = MaterialTheme.typography.labelSmall, color = Color(0xFF92400E), textAlign = TextAlign.Center)
    }
}

/** A figure with its label under it. */
@Composable
internal fun StatBox(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, fontWeight = FontWeight.ExtraBold, fontFamily = FontFamily.Monospace)
        Text(label, style = MaterialTheme.typography.labelSmall, color = Color(0xFF92400E), textAlign = TextAlign.Center)
    }
}

/** A labelled total in a tinted box. */
@Composable
internal fun TotalBox(label: String, value: String, modifier: Modifier = Modifier) {
    Surface(modifier, shape = RoundedCornerShape(12.dp), color = Color(0xFFFFFBEB)) {
        Column(Modifier.padding(10.dp)) {
            Text(label, style = MaterialTheme.typography.labelSmall, color = Color(0xFF92400E))
            Text(value, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
        }
    }
}

/** A back arrow and a title, for report screens drawn under the shell's bar. */
@Composable
internal fun ReportHeader(title: String, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        BackButton(onBack)
        Text(title, style = MaterialTheme.typography.titleMedium)
    }
}

/** Reports hub: the general report, customer reports and supplier reports. */
@Composable
fun ReportsHubScreen(onCustomers: () -> Unit, onSuppliers: () -> Unit, onGeneral: () -> Unit = {}) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.reports_hub_intro), color = MaterialTheme.colorScheme.onSurfaceVariant)
        HubTile("📊", stringResource(R.string.nav_reports), stringResource(R.string.rep_top_products_by_revenue), Color(0xFFE0E7FF), onGeneral)
        HubTile("👥", stringResource(R.string.nav_customer_reports), stringResource(R.string.reports_customers_subtitle), Color(0xFFD1FAE5), onCustomers)
        HubTile("🏷", stringResource(R.string.nav_supplier_reports), stringResource(R.string.reports_suppliers_subtitle), Color(0xFFFEF3C7), onSuppliers)
    }
}

@Composable
private fun HubTile(emoji: String, title: String, subtitle: String, color: Color, onClick: () -> Unit) {
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = color) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(emoji, fontSize = 28.sp)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.Bold)
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
            Text("›", style = MaterialTheme.typography.titleLarge)
        }
    }
}

/** The general report: sales, cost, profit and tax, retail / wholesale, top products and stock value, per warehouse. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReportsScreen(vm: ReportsViewModel = hiltViewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    var warehouseId by remember { mutableStateOf<Long?>(null) }
    val r = state.report
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (r != null) {
            item {
                Text("📅 ${r.from} → ${r.to}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                if (r.warehouses.isNotEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        FilterChip(warehouseId == null, { warehouseId = null; vm.load(r.from, r.to, null) }, { Text(stringResource(R.string.all_warehouses)) })
                        r.warehouses.forEach { w ->
                            FilterChip(warehouseId == w.id, { warehouseId = w.id; vm.load(r.from, r.to, w.id) }, { Text(w.name) })
                        }
                    }
                }
            }
            item {
                Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = Color(0xFF0F172A)) {
                    Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        DarkLine(stringResource(R.string.rep_revenue), formatMoney(r.profit.revenue))
                        DarkLine(stringResource(R.string.rep_cost), formatMoney(r.profit.cost))
                        DarkLine(stringResource(R.string.rep_profit), formatMoney(r.profit.grossProfit))
                        DarkLine(stringResource(R.string.rep_tax), formatMoney(r.profit.taxCollected))
                        Text(
                            stringResource(R.string.rep_margin_orders_format, String.format(Locale.US, "%.1f", r.profit.marginPercent), r.profit.orderCount),
                            color = Color(0xFF6EE7B7), fontSize = 12.sp,
                        )
                    }
                }
            }
            item {
                Text(stringResource(R.string.rep_tier_breakdown), fontWeight = FontWeight.Bold)
                Line(stringResource(R.string.retail), "${r.tierBreakdown.retail.count} · ${formatMoney(r.tierBreakdown.retail.revenue)}")
                Line(stringResource(R.string.wholesale), "${r.tierBreakdown.wholesale.count} · ${formatMoney(r.tierBreakdown.wholesale.revenue)}")
            }
            if (r.topProducts.isNotEmpty()) {
                item { Text(stringResource(R.string.rep_top_products_by_revenue), fontWeight = FontWeight.Bold) }
                items(r.topProducts) { p -> Line("${p.name} × ${p.quantity.toInt()}", formatMoney(p.revenue)) }
            }
            if (r.stockValuation.isNotEmpty()) {
                item { Text(stringResource(R.string.rep_stock_valuation), fontWeight = FontWeight.Bold) }
                items(r.stockValuation) { v -> Line("${v.name} · ${v.warehouse.orEmpty()} × ${v.quantity.toInt()}", formatMoney(v.totalValue)) }
            }
        } else if (state.loading) {
            item { Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
        }
        state.error?.let { e ->
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(e, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                    TextButton(onClick = { vm.load(r?.from, r?.to, warehouseId) }) { Text(stringResource(R.string.retry)) }
                }
            }
        }
    }
}

@Composable
private fun DarkLine(label: String, value: String) {
    Row {
        Text(label, color = Color(0xFFCBD5E1), modifier = Modifier.weight(1f))
        Text(value, color = Color.White, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    }
}

@Composable
private fun Line(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, modifier = Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace)
    }
}

/** Customers with what they bought and paid, a summary and a search; a row opens the customer's report. */
@Composable
fun CustomerReportsScreen(onBack: () -> Unit, onOpenCustomer: (Long) -> Unit, vm: CustomerReportsVm = hiltViewModel()) {
    val state by vm.s.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        ReportHeader(stringResource(R.string.nav_customer_reports), onBack)
        val summary = state.summary
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            shape = RoundedCornerShape(18.dp),
            color = Color(0xFFD1FAE5),
        ) {
            Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.SpaceAround) {
                StatBox("👥", summary?.customerCount?.toString() ?: "0", stringResource(R.string.customers))
                StatBox("💰", formatMoney(summary?.totalCustomerBalance?.toDoubleOrNull() ?: 0.0), stringResource(R.string.acc_total_outstanding))
            }
        }
        OutlinedTextField(
            value = state.search,
            onValueChange = vm::setSearch,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            placeholder = { Text(stringResource(R.string.search_customers)) },
            leadingIcon = { Icon(Icons.Default.Search, null) },
            trailingIcon = if (state.search.isNotEmpty()) {
                { IconButton(onClick = { vm.setSearch("") }) { Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cancel)) } }
            } else null,
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        when {
            state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            state.error != null -> Text("⚠ ${state.error}", color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp))
            state.rows.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.customers_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            else -> LazyColumn(contentPadding = PaddingValues(12.dp, 4.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.rows, key = { it.id }) { row -> CustomerRow(row) { onOpenCustomer(row.id) } }
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }
}

@Composable
private fun CustomerRow(row: CustomerReportRowDto, onClick: () -> Unit) {
    val revenue = row.totalRevenue?.toDoubleOrNull() ?: 0.0
    val paid = row.totalPaid?.toDoubleOrNull() ?: 0.0
    val owes = revenue - paid
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface, tonalElevation = 1.dp) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(Modifier.size(40.dp), shape = RoundedCornerShape(10.dp), color = Color(0xFFD1FAE5)) {
                Box(contentAlignment = Alignment.Center) { Text(row.name.firstOrNull()?.uppercase() ?: "👤", fontWeight = FontWeight.Bold) }
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(row.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Text(
                    "${row.invoiceCount} ${stringResource(R.string.invoices_word)} · ${stringResource(R.string.total_revenue)} ${formatMoney(revenue)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(stringResource(R.string.still_owes).uppercase(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(formatMoney(owes.coerceAtLeast(0.0)), fontWeight = FontWeight.Bold, color = if (owes > 0) Color(0xFFB91C1C) else Color(0xFF047857))
            }
        }
    }
}
