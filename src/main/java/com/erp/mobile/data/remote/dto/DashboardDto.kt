/*
 * Holds dashboard summary figures decoded from snake_case JSON keys, with every field falling back
 * to zero when its key is missing.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Money totals stay strings defaulting to "0", so their text is kept unparsed, while counts decode
 * as plain Ints.
 */
@Serializable
data class DashboardDto(
    @SerialName("total_products") val totalProducts: Int = 0,
    @SerialName("total_stock_value") val totalStockValue: String = "0",
    @SerialName("sales_today") val salesToday: String = "0",
    @SerialName("sales_this_month") val salesThisMonth: String = "0",
    @SerialName("pending_invoices") val pendingInvoices: Int = 0,
    @SerialName("low_stock_count") val lowStockCount: Int = 0,
    @SerialName("unresolved_alerts") val unresolvedAlerts: Int = 0
)
