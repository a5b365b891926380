/*
 * Dashboard snapshot of seven figures: counts are Int, and the value and sales totals are Double.
 */
package com.erp.mobile.domain.model

data class Dashboard(
    val totalProducts: Int,
    val stockValue: Double,
    val salesToday: Double,
    val salesThisMonth: Double,
    val pendingInvoices: Int,
    val lowStockCount: Int,
    val unresolvedAlerts: Int
)
