package com.erp.mobile.ui.employees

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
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
import com.erp.mobile.data.remote.dto.EmployeeLeaderboardRowDto
import com.erp.mobile.data.remote.dto.EmployeeProfileDto
import com.erp.mobile.util.formatMoney
import java.util.Locale

/** The period presets both employee screens offer. */
private val presets = listOf(
    "today" to R.string.emp_today,
    "this_week" to R.string.emp_week,
    "this_month" to R.string.emp_month,
    "last_month" to R.string.emp_last_mo,
    "this_year" to R.string.emp_year,
)

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PresetChips(selected: String, onSelect: (String) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        presets.forEach { (key, label) ->
            FilterChip(selected = selected == key, onClick = { onSelect(key) }, label = { Text(stringResource(label)) })
        }
    }
}

/** Sales people ranked by revenue for a period; a row opens that person's profile. */
@Composable
fun EmployeeLeaderboardScreen(onEmployeeClick: (Long) -> Unit, vm: EmployeeViewModel = hiltViewModel()) {
    val state by vm.list.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { vm.loadLeaderboard(state.preset) }
    val data = state.data
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { PresetChips(state.preset) { vm.loadLeaderboard(it) } }
        when {
            data != null -> {
                item {
                    Text("🏆 ${stringResource(R.string.emp_full_ranking)} · ${data.from} → ${data.to}", fontWeight = FontWeight.Bold)
                }
                if (data.rows.isEmpty()) item { Text(stringResource(R.string.emp_no_sales), color = MaterialTheme.colorScheme.onSurfaceVariant) }
                itemsIndexed(data.rows, key = { _, row -> row.userId }) { i, row -> LeaderRow(i + 1, row) { onEmployeeClick(row.userId) } }
            }
            state.isLoading -> item { Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            state.error != null -> errorItem(state.error.orEmpty()) { vm.loadLeaderboard(state.preset) }
        }
    }
}

private fun LazyListScope.errorItem(message: String, onRetry: () -> Unit) {
    item {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(message, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
            TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
        }
    }
}

@Composable
private fun LeaderRow(rank: Int, row: EmployeeLeaderboardRowDto, onClick: () -> Unit) {
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                when (rank) { 1 -> "🥇"; 2 -> "🥈"; 3 -> "🥉"; else -> "#$rank" },
                fontSize = 20.sp,
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(row.name, fontWeight = FontWeight.Bold)
                Text(
                    "${row.orderCount} ${stringResource(R.string.emp_orders)} · ${stringResource(R.string.emp_profit)} ${formatMoney(row.profit)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Text(formatMoney(row.revenue), fontWeight = FontWeight.ExtraBold, fontFamily = FontFamily.Monospace)
        }
    }
}

/** One employee's figures for a period, with top products, payment methods, recent sales and lifetime totals. */
@Composable
fun EmployeeProfileScreen(userId: Long, vm: EmployeeViewModel = hiltViewModel()) {
    val state by vm.detail.collectAsStateWithLifecycle()
    LaunchedEffect(userId) { vm.loadProfile(userId, state.preset) }
    val profile = state.data
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { PresetChips(state.preset) { vm.loadProfile(userId, it) } }
        when {
            profile != null -> profileItems(profile)
            state.isLoading -> item { Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            state.error != null -> errorItem(state.error.orEmpty()) { vm.loadProfile(userId, state.preset) }
        }
    }
}

private fun LazyListScope.profileItems(profile: EmployeeProfileDto) {
    item {
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = Color(0xFF0F172A)) {
            Column(Modifier.padding(18.dp)) {
                Text(profile.user.name, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                Text(profile.user.email, color = Color(0xFF94A3B8), fontSize = 12.sp)
                Text("${profile.from} → ${profile.to}", color = Color(0xFF94A3B8), fontSize = 11.sp)
                Text(stringResource(R.string.emp_revenue).uppercase(), color = Color(0xFFCBD5E1), fontSize = 11.sp, modifier = Modifier.padding(top = 8.dp))
                Text(formatMoney(profile.revenue), color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                Text(
                    String.format(Locale.US, "%+.1f%%", profile.revenueDeltaPercent) + " · ${formatMoney(profile.prevRevenue)}",
                    color = if (profile.revenueDeltaPercent >= 0) Color(0xFF6EE7B7) else Color(0xFFFCA5A5),
                    fontSize = 12.sp,
                )
            }
        }
    }
    item {
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Figure(stringResource(R.string.emp_profit), formatMoney(profile.profit))
                Figure(stringResource(R.string.emp_orders), profile.orderCount.toString())
                Figure(stringResource(R.string.emp_collected), formatMoney(profile.collected))
                Figure(stringResource(R.string.margin), String.format(Locale.US, "%.1f%%", profile.marginPercent))
            }
        }
    }
    if (profile.topProducts.isNotEmpty()) {
        item { Text("📦 " + stringResource(R.string.emp_top_products_sold), fontWeight = FontWeight.Bold) }
        profile.topProducts.forEach { p -> item { Figure("${p.name} × ${p.quantity}", formatMoney(p.revenue)) } }
    }
    if (profile.paymentsByMethod.isNotEmpty()) {
        item { Text("💳 " + stringResource(R.string.emp_payment_methods), fontWeight = FontWeight.Bold) }
        profile.paymentsByMethod.forEach { (m, v) -> item { Figure(m.replace('_', ' ').replaceFirstChar { it.uppercase() }, formatMoney(v)) } }
    }
    if (profile.recentSales.isNotEmpty()) {
        item { Text("🧾 " + stringResource(R.string.emp_recent_sales_count, profile.recentSales.size), fontWeight = FontWeight.Bold) }
        profile.recentSales.forEach { s ->
            item { Figure("${s.invoiceNumber ?: s.orderNumber} · ${s.customerName.orEmpty()}", formatMoney(s.totalAmount.toDoubleOrNull() ?: 0.0)) }
        }
    }
    item {
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = Color(0xFFF1F5F9)) {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(stringResource(R.string.emp_lifetime_stats), fontWeight = FontWeight.Bold)
                Figure(stringResource(R.string.emp_lifetime_revenue), formatMoney(profile.lifetime.revenue))
                Figure(stringResource(R.string.emp_lifetime_profit), formatMoney(profile.lifetime.profit))
                Figure(stringResource(R.string.emp_total_sales_made), profile.lifetime.orderCount.toString())
            }
        }
    }
}

@Composable
private fun Figure(label: String, value: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    }
}
