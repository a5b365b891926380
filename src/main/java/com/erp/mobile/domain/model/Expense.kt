/*
 * Flat expense record: amount with its currency, category by name and colour, and optional vendor,
 * warehouse and payer; expenseType defaults to "general", and rentPeriod and paidToName default to
 * null.
 */
package com.erp.mobile.domain.model

data class Expense(
    val id: Long,
    val referenceNumber: String,
    val expenseDate: String,
    val amount: Double,
    val currency: String,
    val vendor: String?,
    val description: String?,
    val paymentMethod: String,
    val categoryName: String,
    val categoryColor: String,
    val warehouseName: String?,
    val payerName: String?,
    val expenseType: String = "general",
    val rentPeriod: String? = null,
    val paidToName: String? = null
)
