/*
 * Models one expense record for kotlinx.serialization, mapping snake_case JSON keys to Kotlin
 * properties and nesting category, warehouse and user objects.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the JSON, and amount is kept as a String, so turning it
 * into a number is left to callers.
 */
@Serializable
data class ExpenseDto(
    val id: Long,
    @SerialName("reference_number") val referenceNumber: String,
    @SerialName("expense_date") val expenseDate: String,
    val amount: String,
    val currency: String = "USD",
    val vendor: String? = null,
    val description: String? = null,
    @SerialName("payment_method") val paymentMethod: String = "cash",
    val notes: String? = null,
    @SerialName("expense_type") val expenseType: String = "general",
    @SerialName("rent_period") val rentPeriod: String? = null,
    val category: ExpenseCategoryDto? = null,
    val warehouse: WarehouseDto? = null,
    val payer: UserDto? = null,
    @SerialName("paid_to_user") val paidToUser: UserDto? = null,
)
