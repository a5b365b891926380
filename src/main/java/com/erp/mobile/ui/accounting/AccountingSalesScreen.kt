/*
 * Shows one calendar year of sales as a KPI card, a tier and warehouse breakdown, and one bar row
 * per bucket. It adds a revenue/profit switch and payment totals by method. The screen keeps its
 * filters in remembered state and sends every change through a single reload lambda. That lambda
 * turns the year into a January-to-December range and maps the no-filter values to null before
 * calling vm.loadSales. The view model's sales flow brings the result back, and the list then
 * shows data when present, otherwise a spinner while loading, otherwise the error with a retry.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.erp.mobile.data.remote.dto.AccountingTierBreakdownDto
import com.erp.mobile.data.remote.dto.SalesSeriesDto
import com.erp.mobile.data.remote.dto.SeriesPointDto
import com.erp.mobile.data.remote.dto.TierRowDto
import com.erp.mobile.data.remote.dto.WarehouseRefDto
import com.erp.mobile.util.formatMoney
import java.time.LocalDate

/**
 * Sales and profit of one calendar year, bucketed by day, week or month, optionally narrowed to a
 * warehouse and a price tier. Warehouse 0 and tier "all" mean no filter.
 */
@Composable
fun AccountingSalesScreen(vm: AccountingViewModel = hiltViewModel()) {
    // Collected with the lifecycle, so the flow is not read while the screen is stopped, and each
    // new value recomposes the list below.
    val state by vm.sales.collectAsStateWithLifecycle()
    // Read once on first composition. It is the default selected year and the anchor handed to the
    // year item, and it stays the same if the screen remains open across New Year.
    val currentYear = remember { LocalDate.now().year }
    val selectedYear = remember { mutableIntStateOf(currentYear) }
    val granularity = remember { mutableStateOf("month") }
    // 0 stands for all warehouses, and reload sends null for any id that is not above 0.
    val warehouseId = remember { mutableStateOf(0L) }
    // Only "all" becomes a null tier in reload; any other string is sent as it is.
    val tier = remember { mutableStateOf("all") }
    val showProfit = remember { mutableStateOf(true) }
    // Remembered per view model, so the same lambda survives recompositions. It still sees later
    // filter changes because it reads the captured state objects when it runs. A non-null year
    // argument takes precedence over selectedYear, and null falls back to the stored year.
    // Example: year 2023 gives from "2023-01-01" and to "2023-12-31" with preset "year".
    val reload: (String, Int?) -> Unit = remember(vm) {
        { g, year ->
            val y = year ?: selectedYear.intValue
            // With the default filters both warehouseId and tier are null, so only the range,
            // granularity and preset narrow the request.
            vm.loadSales(
                from = "$y-01-01",
                to = "$y-12-31",
                granularity = g,
                preset = "year",
                warehouseId = warehouseId.value.takeIf { it > 0 },
                tier = tier.value.takeIf { it != "all" },
            )
        }
    }
    // Keyed on Unit, so the first load runs once when the screen enters composition. Every later
    // load comes from a segment, a filter, the second list item or the retry button.
    LaunchedEffect(Unit) { reload(granularity.value, selectedYear.intValue) }

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            // The new key is stored first so the highlighted segment moves at once, then passed
            // straight to reload along with the stored year.
            SegmentRow(
                options = listOf("day" to stringResource(R.string.acc_daily), "week" to stringResource(R.string.acc_weekly), "month" to stringResource(R.string.acc_monthly)),
                selected = granularity.value,
                onSelect = { granularity.value = it; reload(it, selectedYear.intValue) },
            )
        }
        // Receives the year and granularity state objects themselves, not their values, together
        // with reload and the current year, so it can read and set them directly.
        item(content = AccountingSalesItemContent(currentYear, reload, selectedYear, granularity))
        val data = state.data
        // Data is checked first, so results stay on screen during a reload. A spinner or error
        // shows only when nothing has loaded yet. With no data, no load and no error, the list
        // holds just the two top items.
        when {
            data != null -> {
                item { AccountingKpiSurfaceItem(data, showProfit.value) }
                // Receives reload and the filter, granularity and year states, so a filter chosen
                // there can reload with the rest of the current selection.
                item { AccountingTierCardItem(data, reload, warehouseId, tier, granularity, selectedYear) }
                item {
                    // A local switch only: it changes which value the KPI card and the bars show
                    // and never reloads.
                    SegmentRow(
                        options = listOf("revenue" to stringResource(R.string.acc_revenue), "profit" to stringResource(R.string.acc_profit)),
                        selected = if (showProfit.value) "profit" else "revenue",
                        onSelect = { showProfit.value = it == "profit" },
                    )
                }
                // Scale for the bars is the largest value of the shown metric, floored at 0.01 so
                // SeriesRow never divides by zero; an empty series also gives 0.01. Example:
                // profits 200, 50 and -30 give max 200, so the bars are 100%, 25% and 0%. If every
                // profit is negative, max is 0.01 and all bars are empty.
                val max = data.series.maxOfOrNull { if (showProfit.value) it.profit else it.revenue }?.coerceAtLeast(0.01) ?: 0.01
                // Keyed by bucket label, so each bucket must appear only once in the series; a
                // duplicate key makes LazyColumn throw.
                items(data.series, key = { it.bucket }) { p -> SeriesRow(p, max, showProfit.value) }
                // The payment block is left out only when the map is empty, not when its amounts
                // are zero.
                if (data.paymentsByMethod.isNotEmpty()) {
                    item {
                        Text(stringResource(R.string.acc_payment_methods), fontWeight = FontWeight.Bold)
                        data.paymentsByMethod.forEach { (method, amount) ->
                            Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                                // Method keys show with underscores as spaces and a capital first
                                // letter, so "bank_transfer" reads "Bank transfer".
                                Text(method.replace('_', ' ').replaceFirstChar { it.uppercase() }, Modifier.weight(1f))
                                Text(formatMoney(amount), fontFamily = FontFamily.Monospace)
                            }
                        }
                    }
                }
            }
            // Reached only when there is no data yet, so the spinner never hides earlier results.
            state.isLoading -> item { Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            // Reached with no data and no load running. Retry reloads with the stored granularity
            // and year, and reload still applies the current warehouse and tier filters.
            state.error != null -> item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(state.error.orEmpty(), color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                    TextButton(onClick = { reload(granularity.value, selectedYear.intValue) }) { Text(stringResource(R.string.retry)) }
                }
            }
        }
    }
}

/** A pill-shaped segmented control; the selected segment is dark with white text. */
@Composable
internal fun SegmentRow(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    // Every option gets weight 1f, so the segments share the width equally whatever the length of
    // their labels.
    Surface(shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
        Row(Modifier.padding(4.dp)) {
            options.forEach { (key, label) ->
                val isSel = key == selected
                // Selection is by key equality, so if selected matches no key nothing is
                // highlighted. A tap reports the key, not the label.
                Surface(
                    onClick = { onSelect(key) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    color = if (isSel) Color(0xFF0F172A) else Color.Transparent,
                ) { AccountingTabLabel(isSel, label) }
            }
        }
    }
}

/** One bucket of the series with a bar scaled against the largest bucket. */
@Composable
private fun SeriesRow(p: SeriesPointDto, max: Double, showProfit: Boolean) {
    // The same showProfit flag that chose max chooses the value here, so the bar and its scale
    // always use the same metric.
    val value = if (showProfit) p.profit else p.revenue
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(p.bucket, Modifier.weight(1f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Text(stringResource(R.string.acc_orders_count, p.orderCount), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.width(8.dp))
            Text(formatMoney(value), fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
        }
        Spacer(Modifier.height(3.dp))
        // Clamped to 0..1, so negative values give an empty bar and a value above max cannot
        // overflow the track. Example: 75 against max 300 gives 0.25, a quarter of the width.
        val pct = (value / max).toFloat().coerceIn(0f, 1f)
        // Grey track. The inner box fills pct of its width, green for profit and blue for revenue.
        Box(Modifier.fillMaxWidth().height(6.dp).background(Color(0xFFF1F5F9), RoundedCornerShape(50))) {
            Box(
                Modifier.fillMaxWidth(pct).fillMaxHeight()
                    .background(if (showProfit) Color(0xFF047857) else Color(0xFF1D4ED8), RoundedCornerShape(50)),
            )
        }
    }
}

/** Body of the dark KPI card: revenue, profit when [showProfit], margin and order count chips. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AccountingKpiContent(data: SalesSeriesDto, showProfit: Boolean) {
    Column(Modifier.padding(20.dp)) {
        // The date range is shown as the DTO delivers it, without reformatting.
        Text("📅 ${data.from} → ${data.to}", color = Color(0xFF94A3B8), fontSize = 11.sp)
        Spacer(Modifier.height(6.dp))
        Text(stringResource(R.string.acc_revenue).uppercase(), color = Color(0xFFCBD5E1), style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
        Text(formatMoney(data.kpi.revenue), color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
        // The profit figure and the margin chip appear only in profit mode; the orders chip always
        // shows.
        if (showProfit) {
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.acc_profit).uppercase(), color = Color(0xFFCBD5E1), style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
            // Zero profit counts as a gain and uses the light green; only a negative profit turns
            // red.
            Text(
                formatMoney(data.kpi.profit),
                color = if (data.kpi.profit >= 0) Color(0xFF6EE7B7) else Color(0xFFFCA5A5),
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
        Spacer(Modifier.height(10.dp))
        // FlowRow moves a chip to the next line when both do not fit the card's width.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (showProfit) Surface(shape = RoundedCornerShape(50), color = Color(0xFF047857)) { AccountingMarginText(data) }
            Surface(shape = RoundedCornerShape(50), color = Color(0xFF1E293B)) { AccountingOrdersCountText(data) }
        }
    }
}

/**
 * Tier breakdown (retail / wholesale) with the tier and warehouse filters. Picking a chip calls
 * [onTier] / [onWarehouse]; warehouse 0 is "all warehouses".
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AccountingTierCard(
    breakdown: AccountingTierBreakdownDto?,
    warehouses: List<WarehouseRefDto>,
    warehouseId: Long,
    tier: String,
    onWarehouse: (Long) -> Unit,
    onTier: (String) -> Unit,
) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 2.dp) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.rep_tier_breakdown), fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each chip compares its key with tier, so the highlight follows the caller's
                // state. Tapping only reports the key through onTier.
                listOf("all" to R.string.filter_all, "retail" to R.string.retail, "wholesale" to R.string.wholesale).forEach { (key, label) ->
                    FilterChip(selected = tier == key, onClick = { onTier(key) }, label = { Text(stringResource(label)) })
                }
            }
            // A null breakdown hides the two tier lines but keeps the tier chips.
            if (breakdown != null) {
                TierLine(stringResource(R.string.retail), breakdown.retail)
                TierLine(stringResource(R.string.wholesale), breakdown.wholesale)
            }
            // With no warehouses, the whole warehouse row, including its all-warehouses chip, is
            // not drawn.
            if (warehouses.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The first chip sends 0L and is highlighted when warehouseId is 0L; one chip
                    // per listed warehouse follows it.
                    FilterChip(selected = warehouseId == 0L, onClick = { onWarehouse(0L) }, label = { Text(stringResource(R.string.all_warehouses)) })
                    warehouses.forEach { w ->
                        FilterChip(selected = warehouseId == w.id, onClick = { onWarehouse(w.id) }, label = { Text(w.name) })
                    }
                }
            }
        }
    }
}

/**
 * One tier's label, sale count and revenue on a single row. The label takes the spare width, so
 * the figures sit at the right edge.
 */
@Composable
private fun TierLine(label: String, row: TierRowDto) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
        Text(stringResource(R.string.acc_orders_count, row.saleCount), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(8.dp))
        Text(formatMoney(row.revenue), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    }
}

/** Face of the year picker: the selected year with a drop-down mark. */
@Composable
internal fun YearSurfaceContent(selectedYear: MutableIntState) {
    Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("📅", fontSize = 16.sp)
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.year), color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
        // Reads intValue during composition, so the face recomposes whenever the selected year
        // changes.
        Text(selectedYear.intValue.toString(), fontWeight = FontWeight.Bold)
        Text(" ▾", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** One year of the picker's menu; the selected one is bold. */
@Composable
internal fun YearItemText(year: Int, selectedYear: MutableIntState) {
    // Bold marks the year that equals the selected one; every other year is normal weight.
    Text(year.toString(), fontWeight = if (year == selectedYear.intValue) FontWeight.Bold else FontWeight.Normal)
}
