/*
 * Holds the sales screen's state. The filtered list and both tier totals are recomputed from sales
 * on every read.
 */
package com.erp.mobile.ui.sales

import com.erp.mobile.domain.model.Sale

data class SalesUiState(
    val sales: List<Sale> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val statusFilter: String? = null,
    val paymentFilter: String? = null,
    val tierFilter: String? = null,
) {
    /**
     * A null tierFilter shows every sale.
     */
    val filteredSales: List<Sale> get() = tierFilter?.let { t -> sales.filter { sale -> sale.pricingTier == t } } ?: sales
    /**
     * The totals ignore tierFilter, so both stay fixed while the user switches tiers.
     */
    val retailTotal:    Double get() = sales.filter { sale -> sale.pricingTier == "retail" }.sumOf { sale -> sale.totalAmount }
    val wholesaleTotal: Double get() = sales.filter { sale -> sale.pricingTier == "wholesale" }.sumOf { sale -> sale.totalAmount }
}
