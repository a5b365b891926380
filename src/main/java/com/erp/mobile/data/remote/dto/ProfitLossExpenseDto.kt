/*
 * Serializable expense line; absent JSON fields decode to an empty category and zero amount.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProfitLossExpenseDto(
    val category: String = "",
    val amount: Double = 0.0
)
