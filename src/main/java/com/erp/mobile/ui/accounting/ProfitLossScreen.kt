package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.ProfitLossDto
import com.erp.mobile.util.formatMoney
import java.time.LocalDate
import java.util.Locale

/** Profit and loss for a period: revenue, cost of goods, expenses by category and the net result. */
@Composable
fun AccountingProfitLossScreen(vm: AccountingViewModel = hiltViewModel()) {
    val state = vm.profitLoss.collectAsStateWithLifecycle()
    val today = remember { LocalDate.now() }
    val plPreset = remember { mutableStateOf("this_month") }
    val showCustom = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        val (from, to) = profitLossRange(plPreset.value, today)
        vm.loadProfitLoss(from, to)
    }
    Box(Modifier.fillMaxSize()) {
        ProfitLossContent(vm, today, state, plPreset, showCustom)()
        val s = state.value
        if (s.data == null) {
            when {
                s.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                s.error != null -> Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(s.error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                    TextButton(onClick = { vm.loadProfitLoss(s.from, s.to) }) { Text(stringResource(R.string.retry)) }
                }
            }
        }
    }
}

/** from/to of a preset period ending today; "all" has no bounds. */
internal fun profitLossRange(preset: String, today: LocalDate): Pair<String?, String?> = when (preset) {
    "last_month" -> {
        val first = today.withDayOfMonth(1).minusMonths(1)
        first.toString() to first.withDayOfMonth(first.lengthOfMonth()).toString()
    }
    "this_year" -> today.withDayOfYear(1).toString() to today.toString()
    "all" -> null to null
    else -> today.withDayOfMonth(1).toString() to today.toString()
}

/** Period chips, the custom range fields when [showCustom] is on, and the range shown. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ProfitLossHeaderItem(
    data: ProfitLossDto,
    viewModel: AccountingViewModel,
    today: LocalDate,
    plPreset: MutableState<String>,
    showCustom: MutableState<Boolean>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf(
                "this_month" to R.string.acc_period_this_month,
                "last_month" to R.string.acc_period_last_month,
                "this_year" to R.string.acc_period_this_year,
                "all" to R.string.acc_period_all,
            ).forEach { (key, label) ->
                FilterChip(
                    selected = plPreset.value == key,
                    onClick = {
                        plPreset.value = key
                        showCustom.value = false
                        val (from, to) = profitLossRange(key, today)
                        viewModel.loadProfitLoss(from, to)
                    },
                    label = { Text(stringResource(label)) },
                )
            }
            FilterChip(
                selected = plPreset.value == "custom",
                onClick = { plPreset.value = "custom"; showCustom.value = true },
                label = { Text(stringResource(R.string.acc_period_custom)) },
            )
        }
        if (showCustom.value) {
            var from by remember { mutableStateOf(data.from) }
            var to by remember { mutableStateOf(data.to) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(from, { from = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.from)) }, placeholder = { Text("yyyy-MM-dd") }, singleLine = true)
                OutlinedTextField(to, { to = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.to)) }, placeholder = { Text("yyyy-MM-dd") }, singleLine = true)
            }
            Button(onClick = { viewModel.loadProfitLoss(from.ifBlank { null }, to.ifBlank { null }) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.refresh))
            }
        }
        Text(
            if (data.from.isBlank() && data.to.isBlank()) stringResource(R.string.acc_period_all) else "📅 ${data.from} → ${data.to}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
        )
    }
}

/** Revenue less cost of goods gives the gross profit. */
@Composable
internal fun ProfitLossSummaryItem(data: ProfitLossDto) {
    PlCard {
        PlLine(stringResource(R.string.acc_revenue), formatMoney(data.revenue))
        PlLine(stringResource(R.string.acc_cost_of_goods), "-${formatMoney(data.cogs)}", Color(0xFFB91C1C))
        HorizontalDivider()
        PlLine(
            stringResource(R.string.acc_gross_profit),
            formatMoney(data.grossProfit),
            bold = true,
            note = pct(data.grossMargin) + " " + stringResource(R.string.acc_margin_label),
        )
    }
}

/** Operating expenses by category and their total. */
@Composable
internal fun ProfitLossBreakdownItem(data: ProfitLossDto) {
    PlCard {
        Text(stringResource(R.string.acc_operating_expenses), fontWeight = FontWeight.Bold)
        data.expenses.forEach { e -> PlLine(e.category, "-${formatMoney(e.amount)}", Color(0xFFBE185D)) }
        HorizontalDivider()
        PlLine(stringResource(R.string.acc_total_expenses), "-${formatMoney(data.totalExpenses)}", Color(0xFFBE185D), bold = true)
    }
}

/** Body of the dark net-result card. */
@Composable
internal fun ProfitLossNetSurfaceContent(net: Double, data: ProfitLossDto) {
    Column(Modifier.padding(20.dp)) {
        Text(stringResource(R.string.acc_net_profit).uppercase(), color = Color(0xFFCBD5E1), style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
        Text(
            formatMoney(net),
            color = if (net >= 0) Color(0xFF6EE7B7) else Color(0xFFFCA5A5),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = FontFamily.Monospace,
        )
        Text("${pct(data.netMargin)} ${stringResource(R.string.acc_margin_label)}", color = Color(0xFFCBD5E1), fontSize = 12.sp)
    }
}

@Composable
private fun PlCard(content: @Composable () -> Unit) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 2.dp) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) { content() }
    }
}

@Composable
private fun PlLine(label: String, value: String, color: Color = Color.Unspecified, bold: Boolean = false, note: String? = null) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
            if (note != null) Text(note, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Text(value, color = color, fontWeight = if (bold) FontWeight.ExtraBold else FontWeight.SemiBold, fontFamily = FontFamily.Monospace)
    }
}

private fun pct(v: Double) = String.format(Locale.US, "%.1f%%", v)
