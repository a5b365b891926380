/*
 * Feeds the sales series and the screen's shared filter state into AccountingTierCard, turning its
 * warehouse and tier selections into state writes followed by a reload.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.erp.mobile.data.remote.dto.SalesSeriesDto

@Composable
internal fun AccountingTierCardItem(
    data: SalesSeriesDto,
    reload: (String, Int) -> Unit,
    warehouseId: MutableState<Long>,
    tier: MutableState<String>,
    granularity: MutableState<String>,
    selectedYear: MutableIntState,
) {
    // Each callback writes the new selection into its state holder before calling reload with the
    // current granularity and year. The lambdas are remembered against reload only and read the
    // holders at call time, so they stay current.
    AccountingTierCard(
        data.tierBreakdown, data.warehouses,
        warehouseId.value, tier.value,
        remember(reload) { { it: Long -> warehouseId.value = it; reload(granularity.value, selectedYear.intValue) } },
        remember(reload) { { it: String -> tier.value = it; reload(granularity.value, selectedYear.intValue) } },
    )
}
